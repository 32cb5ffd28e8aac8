/*
 * Routes clicks from several unrelated screens through one listener. The int given at construction
 * picks a branch, and the two Object fields are cast to whatever that branch expects. The branches
 * open a store page and close its dialog, open a search-home website, launch a sidebar tool, or
 * open or download a theme. No state is shared between branches, and each click is handled on its
 * own.
 */
package dorvenia;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.search.SearchActivity;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.umeng.analytics.MobclickAgent;

import searchlist.AdapterClickPosition;
import suggest.SuggestionAdapter;
import searchmodel.SearchItem;
import common.AppUtils;
import tools.SidebarContext;
import model.ThemeInfo;
import theme.util.NetworkUtils;
import app.themestore2.ThemeGridAdapter;

import rounded.corners.roundcorner.MainActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Cast differently in each branch, so a target whose type does not match the actionId fails
     * with ClassCastException at click time, not at construction.
     */
    public final Object target;
    public final Object arg;

    public ActionClickListener(int actionId, Object target, Object arg) {
        this.actionId = actionId;
        this.target = target;
        this.arg = arg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.actionId;
        Object target = this.target;
        Object arg = this.arg;
        // 0: store page, 1: search home page website, 2: sidebar tool, otherwise: theme item
        switch (id) {
            case 0:
                Intent rateIntent = new Intent();
                rateIntent.setAction("android.intent.action.VIEW");
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welrovan.notelauncher&referrer=utm_source%3Droundcorner"));
                // Any exception from starting the view intent, such as no app able to handle the
                // URI, is swallowed so the dialog below is still dismissed.
                try {
                    ((MainActivity) target).startActivity(rateIntent);
                } catch (Exception ignored) {
                }
                // arg may be null for this branch; the dialog is dismissed only when one was
                // supplied.
                AlertDialog alertDialog = (AlertDialog) arg;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
            case 1:
                // The clicked position indexes the activity's searchItems list, reached through
                // the suggestion adapter's home-page adapter; a position past the end of that list
                // throws.
                int position = ((AdapterClickPosition) arg).getPosition();
                SearchActivity searchActivity = (SearchActivity) ((SuggestionAdapter) target).homePageAdapter.activity;
                AppUtils.openUrl(searchActivity, ((SearchItem) searchActivity.searchItems.get(position)).url);
                MobclickAgent.onEvent(searchActivity.context, "search_homepage_websites");
                break;
            case 2:
                // The analytics event is sent before the launch, so it is recorded even if
                // starting the activity fails.
                SidebarContext sidebarContext = (SidebarContext) target;
                MobclickAgent.onEvent(sidebarContext.context, "sidebar_click_tools");
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                BubbleTextView bubbleTextView = (BubbleTextView) arg;
                bubbleTextView.getClass();
                bubbleTextView.getClass();
                launchIntent.setComponent(new ComponentName((String) null, (String) null));
                launchIntent.addFlags(268435456);
                sidebarContext.context.startActivity(launchIntent);
                break;
            default:
                ThemeInfo themeInfo = (ThemeInfo) arg;
                ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) target;
                // Themes not marked online are opened directly by package name; online ones are
                // handed whole to the download screen under the "theme_data" extra.
                if (!themeInfo.isOnline) {
                    NetworkUtils.openTheme(themeGridAdapter.activity, themeInfo.packageName);
                    break;
                } else {
                    Intent downloadIntent = new Intent(themeGridAdapter.activity, ThemeDownloadActivity.class);
                    downloadIntent.putExtra("theme_data", themeInfo);
                    themeGridAdapter.activity.startActivity(downloadIntent);
                    break;
                }
        }
    }
}
