package com.raltetix.news.syshan;

import static com.raltetix.news.syshan.MainTabTest.idleUntil;
import static com.raltetix.news.syshan.MainTabTest.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.raltetix.news.syshan.activity.TransactionMainTabAct;
import com.raltetix.news.syshan.requestnet.download.DownLoadService;
import com.raltetix.news.syshan.weiget.dialog.CustomDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start-up prompts and the update, against an update server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static final byte[] APK = {'A', 'P', 'K', 1, 2, 3};
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    HttpServer server;

    /** Serves the update answer and the APK where the app's update_url points. */
    void serve(String version) throws Exception {
        URL url = new URL(app.getString(R.string.update_url));
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        String json = "{\"version\":\"" + version + "\",\"info\":\"New\\\\nthings\",\"url\":\"http://localhost:" + url.getPort() + "/app.apk\"}";
        for (String path : new String[] {url.getPath(), "/app.apk"}) {
            byte[] body = path.equals("/app.apk") ? APK : json.getBytes();
            server.createContext(path, e -> {
                e.sendResponseHeaders(200, body.length);
                e.getResponseBody().write(body);
                e.close();
            });
        }
        server.start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String prompt() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static DownLoadService runService(Intent intent) throws Exception {
        DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1).get();
        idleUntil(shadowOf(service)::isStoppedBySelf);
        return service;
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        serve("1.10"); // newer than version_name 1.9.0, though text order puts it first
        TransactionMainTabAct activity = launch().get();
        assertEquals("New\nthings", prompt());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent start = shadowOf(app).getNextStartedService();

        assertTrue(shadowOf(runService(start)).isLastForegroundNotificationAttached());
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(prefs.getString("PREF_KEY_INSTALL_APK_UIL", ""))));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0x55, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.getAction());
        assertEquals("package:com.raltetix.news.syshan", request.intent.getDataString());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().startsWith("content://com.raltetix.news.syshan.provider/"));

        // Where the app may install already, the service opens the installer itself.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        runService(start);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sameVersionFailedDownloadAndEmptyPathDoNothing() throws Exception {
        serve("1.9.0");
        TransactionMainTabAct activity = launch().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        runService(new Intent(app, DownLoadService.class).putExtra("url", app.getString(R.string.update_url).replace("/update", "/missing")));
        assertFalse(prefs.contains("PREF_KEY_INSTALL_APK_UIL"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent permission = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        activity.startActivityForResult(permission, 0x55);
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsReminder() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TransactionMainTabAct activity = launch().get();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLaunchAsksForNotifications() throws Exception {
        serve("9.0");
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        TransactionMainTabAct activity = launch().get();
        assertEquals(1, prefs.getInt("isFirstInstall", 0));
        assertEquals(app.getString(R.string.whether_to_open_notification_permission), prompt());
        // Cancel goes on to the update check; Wait dismisses the update prompt.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("New\nthings", prompt());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        click(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());

        // A later launch checks for the update at once.
        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("New\nthings", prompt());

        // On a first launch Confirm opens this app's notification settings.
        prefs.edit().clear().commit();
        activity = launch().get();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
