/*
 * Declares an activity whose behavior comes entirely from AbsWXPayCallbackActivity.
 */
package com.teltemex.bozhong.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
