/*
 * Passes the url and optional name from its launching intent on to PrivacyWebViewActivity and then
 * closes itself; a missing or blank url closes it without starting anything.
 */
package com.zallania.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PrivacyProtocolActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent() != null ? getIntent().getStringExtra("url") : null;
        String name = getIntent() != null ? getIntent().getStringExtra("name") : null;
        if (url == null || url.trim().isEmpty()) {
            finish();
            return;
        }
        try {
            Intent i = new Intent(this, PrivacyWebViewActivity.class);
            i.putExtra("url", url);
            i.putExtra("name", name);
            // Started as a new task; a failure to start is ignored, and finally closes this
            // activity in every case.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception ignored) {
        } finally {
            finish();
        }
    }
}
