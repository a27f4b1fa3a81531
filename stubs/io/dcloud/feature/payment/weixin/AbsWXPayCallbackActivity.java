// Stand-in for the uni-app WeChat pay feature, which can't be had here: like the sign-in stand-in
// it hands WeChat's response from the launching intent to the waiting pay callback, and finishes.
// Nothing here reports a payment as made; only the intent's own error code 0 would.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
    /** The pay callback waiting for WeChat's response. */
    public static UniJSCallback callback;

    @Override
    protected UniJSCallback waiting() {
        return callback;
    }
}
