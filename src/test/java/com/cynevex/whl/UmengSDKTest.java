package com.cynevex.whl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengSDKTest {
    private static final JSONObject KEYS = JSON.parseObject("{\"appkey\":\"k1\",\"channel\":\"c1\"}");

    private final UniSDKInstance host = new UniSDKInstance(RuntimeEnvironment.getApplication());
    private final List<Object> replies = new ArrayList<>();

    private void call(String method, Object... args) throws Exception {
        // The arguments go to the module in order as a JSONArray, and replies::add is handed over
        // wherever the method takes a UniJSCallback, so every reply the module sends lands in
        // replies.
        host.callModule("UmengSDK", method, new JSONArray(Arrays.asList(args)), replies::add);
    }

    private List<String> eventLog() throws Exception {
        // Each recorded event is one JSON line, so the list holds one entry per event; its keys
        // come in the order appkey, channel, kind, attributes.
        return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), MobclickAgent.EVENT_LOG).toPath());
    }

    @Test
    public void preInitRepliesSuccessAndEventsCarryItsKeys() throws Exception {
        call("umengPreInit", KEYS);
        call("onEvent", "open");
        // A single reply is expected because onEvent sends none.
        assertEquals("[{\"code\":\"success\"}]", JSON.toJSONString(replies));
        // No attributes key is expected, since fastjson leaves out the null attributes that
        // onEvent records.
        assertEquals(Arrays.asList("{\"appkey\":\"k1\",\"channel\":\"c1\",\"event\":\"open\"}"), eventLog());
    }

    @Test
    public void initRepliesSuccessAndCollectsPagesAutomatically() throws Exception {
        call("umengInit", JSON.parseObject("{\"appkey\":\"k2\",\"channel\":\"c2\"}"));
        // setup() takes the activity through create, start and resume; the resume is what records
        // the page line under automatic collection.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[{\"code\":\"success\"}]", JSON.toJSONString(replies));
        assertEquals(Arrays.asList("{\"appkey\":\"k2\",\"channel\":\"c2\",\"page\":\"android.app.Activity\"}"), eventLog());
    }

    @Test
    public void onEventObjectRecordsParamsAsAttributes() throws Exception {
        call("umengPreInit", KEYS);
        call("onEventObject", "buy", JSON.parseObject("{\"sku\":\"a1\"}"));
        assertEquals(Arrays.asList("{\"appkey\":\"k1\",\"channel\":\"c1\",\"event\":\"buy\",\"attributes\":{\"sku\":\"a1\"}}"), eventLog());
    }

    @Test
    public void nullParamsOnInitRepliesFailWithoutCode() throws Exception {
        // The cast makes the varargs array hold one null element; a bare null would be taken as
        // the array itself and make Arrays.asList throw.
        call("umengPreInit", (Object) null);
        call("umengInit", (Object) null);
        assertEquals(2, replies.size());
        for (Object reply : replies) {
            // The reply holds the thrown exception object under fail, not a message.
            assertEquals(NullPointerException.class, ((JSONObject) reply).get("fail").getClass());
            assertFalse(((JSONObject) reply).containsKey("code"));
        }
    }

    @Test
    public void onEventObjectWithNullParamsThrows() {
        // Here the exception is not turned into a reply: callModule unwraps the
        // InvocationTargetException and rethrows its cause.
        assertThrows(NullPointerException.class, () -> call("onEventObject", "buy", null));
    }
}
