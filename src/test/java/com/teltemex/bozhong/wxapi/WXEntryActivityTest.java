/*
 * Acts out WeChat's return to the app. Each test builds the response intent WeChat would send and
 * resolves it through the manifest to the declared activity, then creates that activity under
 * Robolectric. The tests check that a sign-in response reaches only the sign-in callback and a pay
 * response only the pay callback.
 */
package com.teltemex.bozhong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import com.alibaba.fastjson.JSON;
import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final List<Object> signIns = new ArrayList<>();
    private final List<Object> payments = new ArrayList<>();

    /** Starts the activity that the manifest declares under this name, as WeChat does on its return. */
    private void wechatReturns(String name, Intent response) throws Exception {
        // Both callbacks are static, so they are reset to this test's lists each time; the pay
        // activity's waiting() picks the pay one, which is how the two lists tell the paths apart.
        AbsWXCallbackActivity.callback = signIns::add;
        AbsWXPayCallbackActivity.callback = payments::add;
        response.setComponent(ComponentName.unflattenFromString("com.teltemex.bozhong/" + name));
        // The class to run comes from the manifest, so the test exercises whatever activity is
        // declared under this name.
        String declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(response, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(declared).asSubclass(Activity.class), response).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInResponseReachesSignInCallback() throws Exception {
        wechatReturns(".wxapi.WXEntryActivity", new Intent().putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", "t1"));
        assertEquals("[{\"errCode\":0,\"code\":\"t1\"}]", JSON.toJSONString(signIns));
        assertEquals(0, payments.size());
    }

    @Test
    public void payResponseReachesPayCallback() throws Exception {
        wechatReturns(".wxapi.WXPayEntryActivity", new Intent().putExtra("_wxapi_baseresp_errcode", 0));
        // No code key is expected: this intent carries no token, and the null is left out.
        assertEquals("[{\"errCode\":0}]", JSON.toJSONString(payments));
        assertEquals(0, signIns.size());
    }
}
