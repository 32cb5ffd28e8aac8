/*
 * When the popup is dismissed, starts a new thread that runs the growing progress animation from
 * 0.5 toward 0.99 for the activity.
 */
package app.theme.list;

import android.widget.PopupWindow;

import com.welrovan.theme.store.NewThemeTabActivity;

public final class ThemeTabDismissListener implements PopupWindow.OnDismissListener {
  public final NewThemeTabActivity activity;
  
  public ThemeTabDismissListener(NewThemeTabActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onDismiss() {
    NewThemeTabActivity newThemeTabActivity = activity;
    (new Thread(new ProgressAnimRunnable(newThemeTabActivity, false))).start();
  }
}
