// Stand-in for the uni-app runtime, the host program that runs the app's JS pages. It does the
// runtime's part for native modules and no more: it reads the app's module registration, creates
// the module, hands it this instance, and calls a @UniJSMethod method by its name.
package io.dcloud.feature.uniapp;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Calls the registered module's method with the JSON arguments in order, handing the callback
     * where the method takes a UniJSCallback. What the method throws is thrown here.
     */
    public void callModule(String module, String method, JSONArray args, UniJSCallback callback) throws Exception {
        UniModule instance = (UniModule) Class.forName(registeredClass(module)).getConstructor().newInstance();
        instance.mUniSDKInstance = this;
        for (Method m : instance.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == UniJSCallback.class ? callback : args.getObject(i, types[i]);
                }
                try {
                    m.invoke(instance, values);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
                return;
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }

    /** The class that assets/dcloud_uniplugins.json registers as the module of this name. */
    private String registeredClass(String module) throws Exception {
        try (InputStream in = context.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject registration = JSON.parseObject(in, JSONObject.class);
            for (Object group : registration.getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                    JSONObject p = (JSONObject) plugin;
                    if ("module".equals(p.getString("type")) && module.equals(p.getString("name"))) {
                        return p.getString("class");
                    }
                }
            }
        }
        throw new ClassNotFoundException("no module registered as " + module);
    }
}
