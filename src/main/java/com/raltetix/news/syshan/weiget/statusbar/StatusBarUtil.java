package com.raltetix.news.syshan.weiget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/** Colours an activity's status bar and picks light or dark icons for it; one setup is kept per activity. */
public class StatusBarUtil {
    private static final Map<Activity, StatusBarUtil> kept = new WeakHashMap<>();
    private final Activity activity;
    private int statusBarColor = Color.BLACK;
    private boolean darkFont = false;
    private boolean fitsSystemWindows = false;

    private StatusBarUtil(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtil with(Activity activity) {
        StatusBarUtil util = kept.get(activity);
        if (util == null) {
            util = new StatusBarUtil(activity);
            kept.put(activity, util);
        }
        return util;
    }

    /** The colour, darkened toward black by alpha (0 keeps it, 1 is black). */
    public StatusBarUtil statusBarColor(String colour, float alpha) {
        statusBarColor = ColorUtils.blendARGB(Color.parseColor(colour), Color.BLACK, alpha);
        return this;
    }

    public StatusBarUtil statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** The status bar is drawn above the content, never over it, so the title bar needs no room made. */
    public StatusBarUtil titleBar(int viewId) {
        return this;
    }

    public StatusBarUtil fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
    }

    public void destroy() {
        kept.remove(activity);
    }
}
