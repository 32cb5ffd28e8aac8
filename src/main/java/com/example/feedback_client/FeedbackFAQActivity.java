/*
 * Shows an FAQ web page under a toolbar with an up arrow. The device language picks between two
 * pages. The Back key steps back through the WebView's history before leaving the activity, the up
 * arrow finishes it, and onDestroy destroys the WebView.
 */
package com.example.feedback_client;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.launcher.helpers.StatusBarUtils;

import com.welrovan.oreo.R;

import support.FaqWebViewClient;

import java.util.Locale;

public class FeedbackFAQActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public WebView webView = null;
    /**
     * Built at field initialisation with this activity and attached in onCreate.
     */
    public final FaqWebViewClient webClient = new FaqWebViewClient(this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called before setContentView so the layout is drawn behind the system bars.
        EdgeToEdge.enable(this);

        this.setContentView(R.layout.feedback_faq_view);
        StatusBarUtils.setLightStatusBar(this.getWindow().getDecorView(), true);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar supportActionBar = this.getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setTitle("FAQ");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView = this.findViewById(R.id.feedback_faq_view);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // 0 is SCROLLBARS_INSIDE_OVERLAY: scrollbars overlay the page content.
        webView.setScrollBarStyle(0);
        webView.setWebViewClient(webClient);
        // Compares only the language code, so every Chinese locale, whatever its region, gets the
        // Chinese page and all others the English one.
        boolean language_cn = TextUtils.equals(Locale.getDefault().getLanguage(), Locale.CHINESE.getLanguage());
        String url = language_cn ? "https://support-site.example/faqcn.html" : "https://support-site.example/faqen.html";
        webView.loadUrl(url);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            // Releases the WebView; setting the field to null makes a repeated call skip this
            // block.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; the event is still passed to the superclass.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
