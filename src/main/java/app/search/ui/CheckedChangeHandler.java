/*
 * Reacts to a RadioGroup selection in one of two activities, and kind chooses which. Kind 0 treats
 * the activity as a SearchActivity: the checked button picks a search engine, whose name is
 * written to the engine_style preferences file and whose large logo is shown. Any other kind
 * treats it as a KKStoreTabHostActivity and moves its view pager to the checked tab, also setting
 * the toolbar title for two of the three tabs.
 */
package app.search.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.example.search.SearchActivity;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final AppCompatActivity activity;
    public final int kind;

    public CheckedChangeHandler(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) this.activity;
                // The preferences object is fetched again on every change and stored back on the
                // activity, so later reads there use this file; mode 0 is MODE_PRIVATE.
                searchActivity.enginePrefs = searchActivity.getSharedPreferences("engine_style", 0);
                SharedPreferences.Editor edit = searchActivity.enginePrefs.edit();
                if (i == R.id.rb_1) {
                    edit.putString("engine_style", "google");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_google);
                } else if (i == R.id.rb_2) {
                    edit.putString("engine_style", "bing");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_bing);
                } else if (i == R.id.rb_3) {
                    edit.putString("engine_style", "yahoo");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_yahoo);
                } else if (i == R.id.rb_4) {
                    edit.putString("engine_style", "yadex");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_yandex);
                } else if (i == R.id.rb_5) {
                    edit.putString("engine_style", "duckduckgo");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_duckduckgo);
                } else if (i == R.id.rb_6) {
                    edit.putString("engine_style", "baidu");
                    searchActivity.engineLogo.setImageResource(R.drawable.search_big_baidu);
                }
                // commit writes synchronously on the calling thread. It also runs when no known
                // button matched, and then the stored value stays unchanged.
                edit.commit();
                return;
            default:
                KKStoreTabHostActivity kKStoreTabHostActivity = (KKStoreTabHostActivity) this.activity;
                if (i == R.id.theme_tab) {
                    kKStoreTabHostActivity.toolbar.setTitle(R.string.play_theme_tab_title);
                    // Passing false jumps straight to the page without the smooth-scroll
                    // animation.
                    kKStoreTabHostActivity.viewpager.setCurrentItem(0, false);
                    return;
                } else if (i == R.id.wallpaper_tab) {
                    kKStoreTabHostActivity.toolbar.setTitle(R.string.play_wallpaper_tab_title);
                    kKStoreTabHostActivity.viewpager.setCurrentItem(1, false);
                    return;
                } else if (i == R.id.mine_tab) {
                    // The mine tab keeps whatever toolbar title was last set, because no title is
                    // set here.
                    kKStoreTabHostActivity.viewpager.setCurrentItem(2, false);
                    return;
                } else {
                    return;
                }
        }
    }
}
