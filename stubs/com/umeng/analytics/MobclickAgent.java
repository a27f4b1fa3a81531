// Replacement for Umeng's MobclickAgent, whose SDK and server can't be had here. It appends each
// event, with the appkey and channel in force, as one JSON line to a log in the app's files dir:
// the store that the real SDK would upload from. In PageMode.AUTO each activity the app resumes
// is recorded there as a page view.
package com.umeng.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Map;

public class MobclickAgent {
    public static final String EVENT_LOG = "umeng_events.log";

    public static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    /** Needs the context that UMConfigure was initialised with. */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        ((Application) UMConfigure.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (pageMode == PageMode.AUTO) {
                    record(activity, "page", activity.getClass().getName(), null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static void onEvent(Context context, String name) {
        record(context, "event", name, null);
    }

    public static void onEventObject(Context context, String name, Map<String, Object> attributes) {
        record(context, "event", name, attributes);
    }

    private static void record(Context context, String kind, String name, Map<String, Object> attributes) {
        JSONObject line = new JSONObject(true);
        line.put("appkey", UMConfigure.appkey);
        line.put("channel", UMConfigure.channel);
        line.put(kind, name);
        line.put("attributes", attributes);
        try {
            Files.write(new File(context.getFilesDir(), EVENT_LOG).toPath(), (line.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
