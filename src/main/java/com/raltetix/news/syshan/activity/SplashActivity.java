package com.raltetix.news.syshan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.syshan.AheadNews2Application;
import com.raltetix.news.syshan.R;
import com.raltetix.news.syshan.util.LogUtil;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * The launcher: asks the update server for the newest version, then opens the main screen. The
 * server answers {"version": "…", "info": "…", "url": "…"}; when it can't be reached the main
 * screen opens all the same, with no update prompt.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AheadNews2Application app = (AheadNews2Application) getApplication();
        final String updateUrl = getString(R.string.update_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(updateUrl).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    Scanner in = new Scanner(conn.getInputStream(), "UTF-8");
                    JSONObject json = new JSONObject(in.useDelimiter("\\A").next());
                    in.close();
                    app.appUrl = json.getString("url");
                    app.appUpdateInfo = json.optString("info");
                    // Set last: without a version no prompt is shown.
                    app.appVersion = json.getString("version");
                } catch (Exception e) {
                    LogUtil.e("update", e.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, TransactionMainTabAct.class));
                        finish();
                    }
                });
            }
        }).start();
    }
}
