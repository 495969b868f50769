package com.raltetix.news.syshan;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.syshan.activity.TransactionMainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher and prints the main screen: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TransactionMainTabAct activity = MainTabTest.launch().get();
        System.out.printf("Top bar: %s%nStatus bar: #%06x%nPages: %d%n", ((TextView) activity.findViewById(R.id.top_view)).getText(),
                activity.getWindow().getStatusBarColor() & 0xffffff, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        LinearLayout tabs = activity.findViewById(R.id.home_bottom);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView label = (TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1);
            System.out.printf("Tab %d: %s, #%06x%n", i, label.getText(), label.getCurrentTextColor() & 0xffffff);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message != null ? message : (TextView) dialog.findViewById(R.id.dialog_message)).getText());
        }
    }
}
