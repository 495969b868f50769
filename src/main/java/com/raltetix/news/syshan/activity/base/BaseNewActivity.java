package com.raltetix.news.syshan.activity.base;

import android.support.v4.app.FragmentActivity;

public class BaseNewActivity extends FragmentActivity {
    /** The app's theme colour as #rrggbb. */
    protected String themeColor = "#e76414";

    /** No screen of this build swipes back, so there is nothing to switch. */
    public void setSwipeBackEnable(boolean enable) {
    }
}
