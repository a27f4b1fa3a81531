/*
 * Declares an activity whose behavior comes entirely from AbsWXCallbackActivity.
 */
package com.teltemex.bozhong.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
