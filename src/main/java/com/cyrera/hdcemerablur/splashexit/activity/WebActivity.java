/*
 * Shows the privacy policy page at Globals.privacyPolicy in a WebView with JavaScript and
 * script-opened windows enabled. The back icon finishes the activity, http and https links stay in
 * the view, other schemes go to the system, and load errors appear as a toast.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrera.hdcemerablur.R;
import com.cyrera.hdcemerablur.splashexit.global.Globals;

public class WebActivity extends AppCompatActivity {
    WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_web);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        // The WebView comes from ad_activity_web, so setContentView must run first.
        webPrivacyPolicy = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSetting = webPrivacyPolicy.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            // http and https links stay in the WebView. Any other scheme is handed to the system
            // as ACTION_VIEW and kept out of the WebView; when no app handles it, the tap does
            // nothing.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Shows the WebView's error description as a short toast; the load is not retried.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        Log.e("ad_privacy", " " + Globals.privacyPolicy);
        // The address is logged and loaded once, so it must be set before this activity starts.
        webPrivacyPolicy.loadUrl(Globals.privacyPolicy);
    }
}
