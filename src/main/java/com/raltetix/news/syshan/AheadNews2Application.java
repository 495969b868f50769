package com.raltetix.news.syshan;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltetix.news.syshan.activity.TransactionMainTabAct;

import java.util.ArrayList;

public class AheadNews2Application extends Application implements Application.ActivityLifecycleCallbacks {
    private static AheadNews2Application instance;
    public TransactionMainTabAct mainActivity;
    /** The selected bottom tab, 0..4. */
    public int tabHostId = 0;
    /** The newest version, its notes and its APK url, from the update server; empty until it answers. */
    public String appVersion = "";
    public String appUpdateInfo = "";
    public String appUrl = "";
    private final ArrayList<Activity> activityList = new ArrayList<>();

    public static AheadNews2Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public void clearActivityList() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
