package com.torrovex.launcher.appbadge;

import android.content.Context;
import android.widget.Toast;

import com.welrovan.oreo.R;

/**
 * Shown over the system notification-access screen: a long toast telling which switch to turn on.
 */
public final class GuideAnimToast {
    private final Context mContext;

    public GuideAnimToast(Context context) {
        // The application context keeps the toast from holding an activity. The message names this
        // app through app_name.
        mContext = context.getApplicationContext();
    }

    public final void startAddGuideView() {
        Toast.makeText(mContext, mContext.getString(R.string.access_notification_guide, mContext.getString(R.string.app_name)),
                Toast.LENGTH_LONG).show();
    }
}
