package com.raltetix.news.syshan.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
    public static void enterFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
