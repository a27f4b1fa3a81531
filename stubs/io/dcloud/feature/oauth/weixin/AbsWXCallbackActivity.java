// Stand-in for the uni-app WeChat sign-in feature, which can't be had here. On create it reads the
// response that WeChat put in the launching intent, hands it to the callback that the uni-app side
// left waiting for it, and finishes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public abstract class AbsWXCallbackActivity extends Activity {
    /** The sign-in callback waiting for WeChat's response. */
    public static UniJSCallback callback;

    /** The callback that this activity's response goes to. */
    protected UniJSCallback waiting() {
        return callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject response = new JSONObject(true);
        // With no error code in the intent the response counts as failed (-1), never as done (0).
        response.put("errCode", getIntent().getIntExtra("_wxapi_baseresp_errcode", -1));
        response.put("code", getIntent().getStringExtra("_wxapi_sendauth_resp_token"));
        if (waiting() != null) {
            waiting().invoke(response);
        }
        finish();
    }
}
