package com.raltetix.news.syshan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.syshan.AheadNews2Application;
import com.raltetix.news.syshan.R;
import com.raltetix.news.syshan.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
                    HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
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
