package com.raltetix.news.syshan;

import static com.raltetix.news.syshan.activity.TransactionMainTabAct.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.syshan.activity.TransactionMainTabAct;
import com.raltetix.news.syshan.adapter.TabPagerAdapter;
import com.raltetix.news.syshan.fragment.home.HomeFragment;
import com.raltetix.news.syshan.fragment.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.function.BooleanSupplier;

/** The main screen's jobs, each on the app started from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the launcher activity as the host does and follows it to the main screen. */
    static ActivityController<TransactionMainTabAct> launch() throws Exception {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.raltetix.news.syshan");
        Activity splash = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        idleUntil(splash::isFinishing);
        return Robolectric.buildActivity(TransactionMainTabAct.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** The status bar shows the colour darkened by a fifth, with dark or light icons. */
    static void assertStatusBar(Activity activity, String colour, boolean darkIcons) {
        int expected = Color.parseColor(colour), actual = activity.getWindow().getStatusBarColor();
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals((expected >> shift & 0xff) * 0.8, actual >> shift & 0xff, 1);
        }
        assertEquals(darkIcons, (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** Only the tab at index (none outside 0..4) has its label in the theme colour. */
    static void assertSelected(int index) {
        TextView[] labels = {mTv0, mTv1, mTv3, mTv4, mTv5};
        for (int i = 0; i < 5; i++) {
            assertEquals("tab " + i, Color.parseColor(i == index ? "#e76414" : "#969696"), labels[i].getCurrentTextColor());
        }
    }

    @Test
    public void startShowsMainScreenWithFirstTabSelected() throws Exception {
        TransactionMainTabAct activity = launch().get();
        TabPagerAdapter pages = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(5, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment && pages.getItem(4) instanceof MineFragment);
        assertSelected(0);
        assertNotNull(mIv0.getColorFilter());
        assertStatusBar(activity, "#e76414", false);
        // The update server is not running: no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabTapMovesPagerAndStatusBarButDragDoesNot() throws Exception {
        TransactionMainTabAct activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        mBut5.performClick();
        assertSelected(4);
        assertEquals(4, pager.getCurrentItem());
        assertNull(mIv0.getColorFilter());
        assertNotNull(mIv5.getColorFilter());
        assertStatusBar(activity, "#ffffff", true);
        mBut3.performClick();
        assertSelected(2);
        assertStatusBar(activity, "#e76414", false);

        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 10 + i * 400, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void pauseAsksForPortrait() throws Exception {
        ActivityController<TransactionMainTabAct> controller = launch();
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller.pause();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }

    static void broadcast(String key, int value, int classId) {
        Intent intent = new Intent("android.intent.action.MAIN").putExtra(key, value).putExtra("classifyid", classId);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastSwitchesTabAndClassify() throws Exception {
        TransactionMainTabAct activity = launch().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView classify = (TextView) ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        mBut1.performClick();
        broadcast("tabIndex", 0, 3);
        assertSelected(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Classify 3", classify.getText().toString());

        // Another msg changes nothing; a missing tabIndex selects the first tab.
        broadcast("msg", 1, 5);
        assertEquals("Classify 3", classify.getText().toString());
        mBut4.performClick();
        broadcast("msg", 0, 2);
        assertSelected(0);
        assertEquals("Classify 2", classify.getText().toString());
        broadcast("tabIndex", 7, 0);
        assertSelected(-1);
    }

    @Test
    public void backTwiceExits() throws Exception {
        TransactionMainTabAct activity = launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (int press = 0; press < 2; press++) {
            // A press more than 2 s after the last one only warns.
            Thread.sleep(press * 2100);
            ShadowToast.reset();
            assertTrue(activity.dispatchKeyEvent(back));
            assertEquals(activity.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }

        // One within 2 s finishes every tracked activity and exits, which is refused here.
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            activity.dispatchKeyEvent(back);
        } catch (SecurityException e) {
            exit = e.getMessage();
        }
        System.setSecurityManager(null);
        assertEquals("exit 0", exit);
        assertTrue(activity.isFinishing() && other.isFinishing());
    }

    @Test
    public void fullScreenHidesAndShowsBars() throws Exception {
        TransactionMainTabAct activity = launch().get();
        int[] ids = {R.id.home_bottom, R.id.top_view, R.id.line_main};
        activity.onFragmentInteraction(true);
        for (int id : ids) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
        activity.onFragmentReportListener(false);
        for (int id : ids) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertStatusBar(activity, "#ffffff", true);
    }
}
