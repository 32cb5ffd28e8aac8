/*
 * Keeps links the FAQ page follows in the same WebView and covers each load with a spinner kept in
 * the activity's progressDialog, set by onPageStarted and cleared by onPageFinished.
 */
package support;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.feedback_client.FeedbackFAQActivity;

/**
 * Keeps FAQ links inside the FAQ screen and shows a spinner while a page loads.
 */
public final class FaqWebViewClient extends WebViewClient {
    final FeedbackFAQActivity activity;

    public FaqWebViewClient(FeedbackFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the url here stops the system from handing the link to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // At most one dialog at a time, and none once the activity is finishing.
        if (activity.progressDialog == null && !activity.isFinishing()) {
            activity.progressDialog = ProgressDialog.show(activity, null, null, true, true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
