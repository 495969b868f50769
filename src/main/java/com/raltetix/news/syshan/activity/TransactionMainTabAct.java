/*
 * Hosts the app's main screen: five fragment pages in a pager that is switched only from a bottom
 * bar of tab buttons, with the status bar restyled for whichever page is selected. The selected
 * index lives in app.tabHostId on the shared application object. Tab clicks and setCurrentPage
 * write it, and local broadcasts reach setCurrentPage too; updateTabs reads it to recolor the bar.
 * onCreate also runs startup checks: a no-network dialog, a one-time notification prompt, and the
 * update prompt. The activity also handles exit on a double back press, full-screen requests from
 * fragments, and installing a downloaded APK after an activity result.
 */
package com.raltetix.news.syshan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.syshan.AheadNews2Application;
import com.raltetix.news.syshan.PayData;
import com.raltetix.news.syshan.R;
import com.raltetix.news.syshan.listener.OnFragmentInteractionListener;
import com.raltetix.news.syshan.listener.OnFragmentReportListener;
import com.raltetix.news.syshan.activity.base.BaseNewActivity;
import com.raltetix.news.syshan.adapter.TabPagerAdapter;
import com.raltetix.news.syshan.fragment.column.ColumnFragment;
import com.raltetix.news.syshan.fragment.column.LiveFragment;
import com.raltetix.news.syshan.fragment.column.ReadFragment;
import com.raltetix.news.syshan.fragment.mine.MineFragment;
import com.raltetix.news.syshan.fragment.discover.DiscoverFragment;
import com.raltetix.news.syshan.fragment.service.CenterFragment;
import com.raltetix.news.syshan.fragment.service.GroupFragment;
import com.raltetix.news.syshan.fragment.service.MemberFragment;
import com.raltetix.news.syshan.fragment.service.ServiceFragment;
import com.raltetix.news.syshan.fragment.service.WebFragment;
import com.raltetix.news.syshan.fragment.home.HomeFragment;
import com.raltetix.news.syshan.fragment.home.NewsFragment;
import com.raltetix.news.syshan.fragment.home.TopFragment;
import com.raltetix.news.syshan.fragment.home.YanbianMainActivity;
import com.raltetix.news.syshan.fragment.media.MediaFragment;
import com.raltetix.news.syshan.requestnet.download.DownLoadService;
import com.raltetix.news.syshan.util.LogUtil;
import com.raltetix.news.syshan.util.NetworkUtil;
import com.raltetix.news.syshan.util.NotificationUtil;
import com.raltetix.news.syshan.util.ScreenUtil;
import com.raltetix.news.syshan.weiget.DialogUtil;
import com.raltetix.news.syshan.weiget.ViewPagerNoScroll;
import com.raltetix.news.syshan.weiget.dialog.CustomDialog.DialogBuilder;
import com.raltetix.news.syshan.weiget.statusbar.StatusBarUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;

public class TransactionMainTabAct extends BaseNewActivity implements OnFragmentInteractionListener, OnFragmentReportListener {
    /**
     * Bottom-bar views are static and are reassigned in initTabViews on every onCreate, so they
     * always refer to the views of the most recently created instance; updateTabs and onCreate
     * color them through these fields.
     */
    public static LinearLayout mBut0;
    public static LinearLayout mBut1;
    public static LinearLayout mBut2;
    public static View mBut3;
    public static LinearLayout mBut4;
    public static LinearLayout mBut5;
    public static ImageView mIv0;
    public static ImageView mIv1;
    public static ImageView mIv2;
    public static TextView mTv0;
    public static TextView mTv1;
    public static TextView mTv2;
    public static TextView mTv4;
    public static TextView mTv5;
    public static ImageView mIv3;
    public static ImageView mIv4;
    public static TextView mTv3;
    public static ImageView mIv5;
    private ViewPagerNoScroll viewPager;
    /**
     * Application object that holds state shared with other code: the selected tab index, the
     * mainActivity reference, and the version, update text and download URL used by gotoUpdate.
     */
    private AheadNews2Application app;
    /**
     * Page list handed to TabPagerAdapter; a page's position equals its tab index, and
     * onPageSelected and TabClickListener index into it with that value, so each branch of
     * initFragments adds exactly five pages in bottom-bar order.
     */
    ArrayList<Fragment> fragments;
    /**
     * Target of switchClassify in setCurrentPage; initFragments assigns it before choosing a page
     * list, so it is non-null even for page lists that do not contain it.
     */
    private HomeFragment homeFragment;
    private LinearLayout bottomBar;
    private View topView;
    private View lineView;
    /**
     * These colors are parsed with Color.parseColor each time they are applied, so they must stay
     * in "#RRGGBB" form; the two selected colors are overwritten with themeColor in onCreate.
     */
    private String unselectedColor = "#969696";
    private String selectedTextColor = "#e76414";
    private String selectedIconColor = "#e76414";
    /**
     * Time in milliseconds of the back press that last showed the exit hint; starting at 0 makes
     * the first press always show the hint, because the current time minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Non-null only while registered, so registerMessageReceiver and onDestroy never register or
     * unregister it twice.
     */
    private MessageBroadcastReceiver messageReceiver = null;
    /**
     * Selects the white status bar with dark icons in onCreate and for ordinary pages in
     * onPageSelected.
     */
    boolean isYanbian = false;
    /**
     * Request code that onActivityResult matches before it reinstalls the stored APK.
     */
    private int installRequestCode = 0x55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Each branch picks the content layout and the unselected tab text color together; only
        // the activity_yanbian_tab layout also sets isYanbian, which changes the status bar
        // styling below.
        if ("8673 ".equals("8669")) {
            setContentView(R.layout.activity_main_yingtan);
            unselectedColor = "#777777";
        } else if ("2763".equals("8669")) {
            setContentView(R.layout.yingtan_main_tab_activity);
            unselectedColor = "#777777";
        } else if ("8607".equals("8669")) {
            setContentView(R.layout.activity_tabmain_jwt);
            unselectedColor = "#969696";
        } else if ("8679".equals("8669")) {
            setContentView(R.layout.activity_yanbian_tab);
            unselectedColor = "#969696";
            isYanbian = true;
        } else {
            setContentView(R.layout.activity_main_tab);
            unselectedColor = "#969696";
        }
        this.app = (AheadNews2Application) this.getApplication();
        // Registers this activity on the application; installApk later starts the installer
        // through AheadNews2Application.getInstance().mainActivity, so it relies on this
        // assignment.
        this.app.mainActivity = this;
        // topView and lineView are the views, along with bottomBar, that titleGone and
        // titleVisible hide and show.
        topView = findViewById(R.id.top_view);
        lineView = findViewById(R.id.line_main);
        if (isYanbian) {
            StatusBarUtil.with(this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        } else {
            StatusBarUtil.with(this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
        bottomBar = findViewById(R.id.home_bottom);
        viewPager = findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        // The selected colors must take themeColor before the first tab is highlighted below and
        // before updateTabs runs.
        selectedTextColor = themeColor;
        selectedIconColor = themeColor;
        // Resets the shared index to 0 so the highlighted tab matches the page that initFragments
        // opens with setCurrentItem(0).
        this.app.tabHostId = 0;
        registerMessageReceiver();
        // initFragments needs viewPager and fragments, which are set above; initTabViews must run
        // before the mIv0/mTv0 calls below, because those static fields are only assigned there.
        initFragments();
        initTabViews();
        // Only tab 0 is highlighted here because updateTabs is not called during creation; the
        // other tabs keep the colors from the layout until the first tab change.
        mIv0.setColorFilter(Color.parseColor(selectedIconColor));
        if ("8673 ".equals("8669")) {
            mIv0.setImageResource(R.mipmap.icon_home_selected);
        }
        mTv0.setTextColor(Color.parseColor(selectedTextColor));
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoNetDialog();
        }
        SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install takes the first branch; the flag is written
        // and committed synchronously before any dialog appears, so the notification prompt is
        // offered once only.
        int isFirstInstall = settings.getInt("isFirstInstall", 0);
        if (isFirstInstall == 0) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("isFirstInstall", 1);
            editor.commit();
            // With notifications enabled, the update check runs at once. Otherwise the
            // notification dialog appears first: its cancel button runs gotoUpdate, while its
            // confirm button only opens settings, so the update prompt waits until the next
            // launch.
            if(NotificationUtil.isNotificationEnabled(this)) {
                gotoUpdate();
            }else {
                gotoNotificationSystermSettings();
            }
        }else {
            gotoUpdate();
        }
    }

    /**
     * Binds the five bar buttons to one shared listener; the ids main_tab0, main_tab1, main_tab3,
     * main_tabf and main_tabv map to tab indices 0 to 4 in TabClickListener.
     */
    private void initTabViews() {
        mBut0 = findViewById(R.id.main_tab0);
        mIv0 = findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = findViewById(R.id.transaction_main_tab0_tv);
        mBut1 = findViewById(R.id.main_tab1);
        mIv1 = findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = findViewById(R.id.transaction_main_tab1_tv);
        mBut3 = findViewById(R.id.main_tab3);
        mIv3 = findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = findViewById(R.id.transaction_main_tab3_tv);
        if ("8679".equals("8669")) {
            mTv3.setTextColor(Color.parseColor(selectedTextColor));
            mIv3.setColorFilter(Color.parseColor(selectedIconColor));
        }
        mBut4 = findViewById(R.id.main_tabf);
        mIv4 = findViewById(R.id.transaction_main_tab4);
        mTv4 = findViewById(R.id.transaction_main_tv4);
        mBut5 = findViewById(R.id.main_tabv);
        mIv5 = findViewById(R.id.transaction_main_iv5);
        mTv5 = findViewById(R.id.transaction_main_tv5);
        TabClickListener listener = new TabClickListener();
        mBut0.setOnClickListener(listener);
        mBut1.setOnClickListener(listener);
        mBut3.setOnClickListener(listener);
        mBut4.setOnClickListener(listener);
        mBut5.setOnClickListener(listener);
    }

    /**
     * Builds the five pages, attaches them to the pager through TabPagerAdapter, and restyles the
     * status bar whenever the selected page changes.
     */
    private void initFragments() {
        homeFragment = new HomeFragment();
        if ("8673 ".equals("8669")) {
            fragments.clear();
            fragments.add(new NewsFragment());
            fragments.add(new LiveFragment());
            fragments.add(new ColumnFragment());
            fragments.add(new MediaFragment());
            fragments.add(new MineFragment());
        } else if ("2763".equals("8669")) {
            fragments.clear();
            fragments.add(new TopFragment());
            fragments.add(homeFragment);
            fragments.add(new DiscoverFragment());
            fragments.add(new ServiceFragment());
            fragments.add(new MineFragment());
        } else if ("8607".equals("8669")) {
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(new GroupFragment());
            fragments.add(new MemberFragment());
            fragments.add(new CenterFragment());
            fragments.add(new MineFragment());
        } else if ("8679".equals("8669")) {
            fragments.clear();
            fragments.add(new YanbianMainActivity());
            fragments.add(new WebFragment());
            fragments.add(new ReadFragment());
            fragments.add(new CenterFragment());
            fragments.add(new MineFragment());
        } else {
            fragments.clear();
            // In this branch homeFragment is replaced, so the instance created above is discarded
            // and the one placed in the list is the one setCurrentPage calls.
            homeFragment = new HomeFragment();
            fragments.add(homeFragment);
            fragments.add(new CenterFragment());
            fragments.add(new DiscoverFragment());
            fragments.add(new ServiceFragment());
            fragments.add(new MineFragment());
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 5 covers all four neighbours of any page in a five-page list, so once loaded
        // every page stays created and keeps its state when tabs switch.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears the previous page's status bar configuration before the new one is
                // applied.
                StatusBarUtil.with(TransactionMainTabAct.this).destroy();
                if(fragments.get(position) instanceof MineFragment){
                    StatusBarUtil.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else if(fragments.get(position) instanceof MediaFragment){
                    StatusBarUtil.with(TransactionMainTabAct.this).statusBarColor("#f9f9f9", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else if(fragments.get(position) instanceof ColumnFragment || fragments.get(position) instanceof LiveFragment) {
                    // Resets the shared static PayData.columnPosition to 0 every time a column or
                    // live page is selected.
                    PayData.columnPosition = 0;
                    StatusBarUtil.with(TransactionMainTabAct.this).statusBarColor("#fafafa", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                }else {
                    // Ordinary pages get the same styling onCreate chose: white with dark icons
                    // for the yanbian layout, themeColor with light icons otherwise.
                    if(isYanbian){
                        StatusBarUtil.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                    }else {
                        StatusBarUtil.with(TransactionMainTabAct.this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Recolors all five tabs from app.tabHostId: the selected tab gets the selected icon filter
     * and text color, and every other tab has its filter cleared and gets unselectedColor. Index 2
     * drives the views with suffix 3, index 3 those with suffix 4, and index 4 those with suffix
     * 5.
     */
    private void updateTabs() {
        if (app.tabHostId == 0) {
            if ("8673 ".equals("8669")) {
                mIv0.setImageResource(R.mipmap.icon_home_selected);
            }
            mIv0.setColorFilter(Color.parseColor(selectedIconColor));
            mTv0.setTextColor(Color.parseColor(selectedTextColor));
        } else {
            mIv0.clearColorFilter();
            if ("8673 ".equals("8669")) {
                mIv0.setImageResource(R.mipmap.icon_home_unselected);
            }
            mTv0.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 1) {
            if ("8673 ".equals("8669")) {
                mIv1.setImageResource(R.mipmap.icon_my_show_selected);
            }
            mIv1.setColorFilter(Color.parseColor(selectedIconColor));
            mTv1.setTextColor(Color.parseColor(selectedTextColor));
        } else {
            mIv1.clearColorFilter();
            if ("8673 ".equals("8669")) {
                mIv1.setImageResource(R.mipmap.icon_my_show);
            }
            mTv1.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 2) {
            if ("8673 ".equals("8669")) {
                mIv3.setImageResource(R.mipmap.icon_news_top_selected);
            }
            mIv3.setColorFilter(Color.parseColor(selectedIconColor));
            mTv3.setTextColor(Color.parseColor(selectedTextColor));
        } else {
            if ("8679".equals("8669")) {
                mIv3.setColorFilter(Color.parseColor(selectedIconColor));
            } else {
                if ("8673 ".equals("8669")) {
                    mIv3.setImageResource(R.mipmap.icon_news_top);
                }
                mIv3.clearColorFilter();
            }
            mTv3.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 3) {
            if ("8673 ".equals("8669")) {
                mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
            }
            mIv4.setColorFilter(Color.parseColor(selectedIconColor));
            mTv4.setTextColor(Color.parseColor(selectedTextColor));
        } else {
            mIv4.clearColorFilter();
            if ("8673 ".equals("8669")) {
                mIv4.setImageResource(R.mipmap.icon_subscibe);
            }
            mTv4.setTextColor(Color.parseColor(unselectedColor));
        }
        if (app.tabHostId == 4) {
            if ("8673 ".equals("8669")) {
                mIv5.setImageResource(R.mipmap.icon_mine_selected);
            }
            mIv5.setColorFilter(Color.parseColor(selectedIconColor));
            mTv5.setTextColor(Color.parseColor(selectedTextColor));
        } else {
            mIv5.clearColorFilter();
            if ("8673 ".equals("8669")) {
                mIv5.setImageResource(R.mipmap.icon_mine_unselected);
            }
            mTv5.setTextColor(Color.parseColor(unselectedColor));
        }
    }

    /**
     * Maps the clicked button's id to a tab index; an id that matches none leaves app.tabHostId
     * unchanged, so the current page is simply reselected.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.main_tab0) {
                app.tabHostId = 0;
            }
            if (id == R.id.main_tab1) {
                app.tabHostId = 1;
            }
            if (id == R.id.main_tab3) {
                app.tabHostId = 2;
            }
            if (id == R.id.main_tabf) {
                app.tabHostId = 3;
            }
            if (id == R.id.main_tabv) {
                app.tabHostId = 4;
            }
            if (("8673 ".equals("8669") || "2763".equals("8669"))) {
                if(fragments.get(app.tabHostId) instanceof HomeFragment){
                    setCurrentPage(app.tabHostId, 0);
                }
            }
            // The bar is recolored from the new index before the pager moves; onPageSelected then
            // restyles the status bar for that page.
            updateTabs();
            viewPager.setCurrentItem(app.tabHostId);
        }

    }

    /**
     * Registers once, through LocalBroadcastManager, so only in-process broadcasts with the MAIN
     * action reach the receiver.
     */
    private void registerMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MAIN");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }
    /**
     * Moves the pager and the bar highlight to pos, then asks homeFragment to show classification
     * classId whichever page pos is; pos is stored in app.tabHostId as given.
     */
    public void setCurrentPage(int pos, int classId){
        app.tabHostId = pos;
        viewPager.setCurrentItem(app.tabHostId);
        updateTabs();
        homeFragment.switchClassify(classId);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the field lets a later instance register its own receiver.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    /**
     * Asks whether to open the system notification settings; only the cancel path continues to the
     * update prompt.
     */
    public void gotoNotificationSystermSettings() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.whether_to_open_notification_permission)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationUtil.openNotificationSettings(TransactionMainTabAct.this);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoUpdate();
                    }
                })
                .show();
    }
    /**
     * Shows the update dialog only when the local version name is older than app.appVersion, e.g.
     * "1.9" against "1.10" prompts, and equal versions show nothing.
     */
    public void gotoUpdate() {
        // The builder is created on every call, but a dialog is shown only when the version check
        // below passes.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (compareVersion(getResources().getString(R.string.version_name),
                app.appVersion) < 0) {
            dialog.setTitle(R.string.app_name)
                    .setMessage(String.valueOf(app.appUpdateInfo).replace("\\r", "").replace("\\n", "\n"))
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(TransactionMainTabAct.this, DownLoadService.class);
                            // The download URL passes to DownLoadService as the "url" extra.
                            i.putExtra("url", app.appUrl);
                            // From Android O onward the service is started as a foreground
                            // service, which obliges DownLoadService to call startForeground
                            // shortly after it starts.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(i);
                            } else {
                                startService(i);
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.update_wait, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /** Compares dotted versions part by part, digits by value and other parts as text ignoring case. */
    private static int compareVersion(String local, String server) {
        // Splits on a literal dot; a side with fewer parts is padded with "0", so "1.2" and
        // "1.2.0" compare equal. A null argument makes split throw NullPointerException.
        String[] a = local.split("\\."), b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0", y = i < b.length ? b[i] : "0";
            // Parts are compared as numbers only when both are all digits; BigInteger avoids
            // overflow on long parts and treats "01" the same as "1". A mixed pair such as "10"
            // against "9a" is compared as text, and '1' sorts before '9', so "10" counts as lower.
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareToIgnoreCase(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Offers the wireless settings screen or lets the user continue offline; on API levels above
     * GINGERBREAD_MR1 the settings screen is opened by its action, and on older levels by its
     * explicit component name.
     */
    private void showNoNetDialog() {
        DialogBuilder dialog = new DialogBuilder(this);
        dialog.setTitle(R.string.new_reminder)
                .setMessage(R.string.no_net)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                        }
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this)
                .show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back key-down events are handled, and they are consumed; key-up events and other
        // keys go to the superclass. A press shows the exit hint, and a second press within 2000
        // ms exits: a press at 10000 ms shows the hint, one at 11500 ms exits, but one at 12500 ms
        // would show the hint again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                DialogUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
                lastBackPressTime = currentTime;
            } else {
                // Finishes this activity, clears the application's activity list, then ends the
                // process.
                finish();
                app.clearActivityList();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onFragmentInteraction(boolean isFullScreen) {
        if(isFullScreen) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }else {
            titleVisible();
            StatusBarUtil.with(this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
    }
    @Override
    public void onFragmentReportListener(boolean isFullScreen) {
        if(isFullScreen) {
            titleGone();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }else {
            titleVisible();
            StatusBarUtil.with(this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).fitsSystemWindows(false).init();
        }
    }
    /**
     * Hides the three views that frame the pages so that fragment content can fill the window.
     */
    public void titleGone(){
        bottomBar.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }
    public void titleVisible(){
        bottomBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==(Activity.RESULT_OK) && requestCode==installRequestCode){
            SharedPreferences settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
            String apkPath = settings.getString("PREF_KEY_INSTALL_APK_UIL", "");
            if(!TextUtils.isEmpty(apkPath)){
                installApk(new File(apkPath));
            }
        }
    }
    /**
     * From Android N onward the installer gets a content URI from FileProvider, using the
     * authority package name plus ".provider", together with a read grant. Older versions get a
     * file URI and the new-task flag. The intent starts from the registered mainActivity.
     */
    public void installApk(File apkFile){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".provider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        AheadNews2Application.getInstance().mainActivity.startActivity(intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(app.tabHostId == 0 && "8673".equals("8669")) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                StatusBarUtil.with(this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).fitsSystemWindows(false).init();
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ScreenUtil.enterFullScreen(this);
                }
            }
        }
    }

    /**
     * Handles in-process MAIN broadcasts; a missing "msg" extra reads as 0, which means switch
     * tab, and a missing tabIndex or classifyid also reads as 0. Any exception is printed and
     * logged rather than thrown.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("android.intent.action.MAIN")) {
                    int msgKind = intent.getIntExtra("msg", 0);
                    if (msgKind == 0) {
                        int tabIndex = intent.getIntExtra("tabIndex", 0);
                        int classId = intent.getIntExtra("classifyid", 0);
                        setCurrentPage(tabIndex, classId);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.e("url", ex.getMessage());
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forces portrait orientation every time the activity pauses.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtil.d("fragment", "activity的onPause走了");
    }
}
