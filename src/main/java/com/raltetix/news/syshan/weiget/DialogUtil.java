package com.raltetix.news.syshan.weiget;

import android.content.Context;
import android.widget.Toast;

public class DialogUtil {
    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
