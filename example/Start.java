// The app's start: it does the uni-app runtime's and WeChat's part and no more. Under Robolectric it
// reads the JSON calls file named on its command line, carries out each call, prints every reply
// that reaches a callback, then the Umeng event log. A call is a module call,
//   {"module": "UmengSDK", "method": "onEvent", "args": ["open"]},
// or WeChat's return to the activity the manifest declares,
//   {"activity": "com.teltemex.bozhong/.wxapi.WXEntryActivity", "errCode": 0, "code": "..."}.
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * A system property, unlike a static field, reaches the Start the sandbox loads.
     */
    public static void main(String[] args) {
        System.setProperty("calls", args[0]); // the sandbox that runs the test loads its own Start
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits 0 only if the test passed; traces go to stderr, so stdout holds only replies and
        // the log.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UniSDKInstance host = new UniSDKInstance(app);
        UniJSCallback print = data -> System.out.println("reply: " + JSON.toJSONString(data));
        AbsWXCallbackActivity.callback = print;
        AbsWXPayCallbackActivity.callback = print;
        for (Object each : JSON.parseArray(Files.readString(Paths.get(System.getProperty("calls"))))) {
            JSONObject call = (JSONObject) each;
            if (call.containsKey("module")) {
                host.callModule(call.getString("module"), call.getString("method"), call.getJSONArray("args"), print);
                continue;
            }
            // An absent errCode becomes 0 here, not the activity's default of -1.
            Intent response = new Intent().setComponent(ComponentName.unflattenFromString(call.getString("activity")))
                    .putExtra("_wxapi_baseresp_errcode", call.getIntValue("errCode"))
                    .putExtra("_wxapi_sendauth_resp_token", call.getString("code"));
            // An activity name the manifest does not declare resolves to null and fails the run.
            Class<? extends Activity> declared = Class.forName(app.getPackageManager().resolveActivity(response, 0).activityInfo.name)
                    .asSubclass(Activity.class);
            // Refuses errCode 0 for pay, absent errCode included, so no payment shows as made;
            // nonzero codes pass.
            if (AbsWXPayCallbackActivity.class.isAssignableFrom(declared) && call.getIntValue("errCode") == 0) {
                throw new IllegalArgumentException("WeChat pay is not here: no payment can be reported as made");
            }
            // Only create() runs, so there is no resume and no page view for this activity.
            Robolectric.buildActivity(declared, response).create();
        }
        System.out.println("event log:");
        // With no event recorded the file is missing and this read fails.
        System.out.print(Files.readString(new File(app.getFilesDir(), MobclickAgent.EVENT_LOG).toPath()));
    }
}
