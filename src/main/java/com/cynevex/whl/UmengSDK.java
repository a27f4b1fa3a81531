/*
 * Exposes analytics setup and event reporting to uni-app script as a module. umengPreInit and
 * umengInit read an app key and channel from the JSON params, using the APPKEY and CHANNEL field
 * values as lookup keys, and pass them with the instance context to UMConfigure. Both report
 * success or the caught exception through an optional callback. onEventObject and onEvent forward
 * named events to MobclickAgent without any callback.
 */
package com.cynevex.whl;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

public class UmengSDK extends UniModule {
    /**
     * These hold the key names looked up in params, not the key or channel values themselves.
     */
    public String APPKEY = "appkey";
    public String CHANNEL = "channel";

    /**
     * Copies each top-level entry into a new HashMap so event attributes can be passed as a plain
     * Map.
     */
    public static Map<String, Object> JsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    @UniJSMethod(uiThread = true)
    public void umengPreInit(JSONObject params, UniJSCallback callback) {
        try {
            // Anything thrown here goes to the catch block and reaches script only through the
            // callback.
            UMConfigure.preInit(mUniSDKInstance.getContext(), params.getString(APPKEY), params.getString(CHANNEL));
            if (callback != null) {
                JSONObject success = new JSONObject();
                success.put("code", "success");
                callback.invoke(success);
            }

        } catch (Exception e) {
            if (callback != null) {
                JSONObject fail = new JSONObject();
                // The exception object itself is stored under "fail", while success uses "code".
                fail.put("fail", e);
                callback.invoke(fail);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void umengInit(JSONObject params, UniJSCallback callback) {
        try {
            UMConfigure.init(mUniSDKInstance.getContext(), params.getString(APPKEY), params.getString(CHANNEL), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            if (callback != null) {
                JSONObject success = new JSONObject();
                success.put("code", "success");
                callback.invoke(success);
            }
        } catch (Exception e) {
            if (callback != null) {
                JSONObject fail = new JSONObject();
                fail.put("fail", e);
                callback.invoke(fail);
            }
        }

    }

    @UniJSMethod(uiThread = true)
    public void onEventObject(String name, JSONObject params) {
        // With no try block, an exception from the conversion or the call propagates to the
        // caller.
        MobclickAgent.onEventObject(mUniSDKInstance.getContext(), name, JsonToMap(params));
    }

    @UniJSMethod(uiThread = true)
    public void onEvent(String name) {
        MobclickAgent.onEvent(mUniSDKInstance.getContext(), name);
    }

}
