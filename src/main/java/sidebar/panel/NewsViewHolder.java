/*
 * Builds the sidebar news card around a Taboola classic unit and starts its first fetch during
 * construction. If the news container is missing, all setup is skipped and the scroll view, unit,
 * progress bar and failure view stay null. While loading, the spinner shows and the unit and
 * failure view stay hidden until NewsAdListener switches them.
 */
package sidebar.panel;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.CustomNestedScrollView;
import com.taboola.android.TBLClassicPage;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public final View newsContainer;
    public CustomNestedScrollView scrollView;
    public TBLClassicUnit taboolaUnit;
    public ProgressBar progressBar;
    public View failView;
    /**
     * -1 until a fetch starts, and set back to -1 after a failed load; otherwise it holds the time
     * in ms the fetch was requested.
     */
    public long lastLoadTime = -1L;

    public NewsViewHolder(Context context, View view) {
        super(view);
        this.newsContainer = view.findViewById(R.id.news_container);
        if (this.newsContainer != null) {
            this.scrollView = (CustomNestedScrollView) view.findViewById(R.id.taboola_scrollview);
            this.scrollView.anchorView = this.newsContainer;
            this.taboolaUnit = (TBLClassicUnit) view.findViewById(R.id.taboola_view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.failView = view.findViewById(R.id.loading_news_fail);

            try {
                TBLClassicPage classicPage = Taboola.getClassicPage("public-web-url-which-reflects-the-current-content",
                        "homepage");
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                classicPage.addUnitToPage(this.taboolaUnit,
                        "Below Homepage Thumbnails App",
                        "alternating-thumbnails-a", 2, new NewsAdListener(this));
                // The unit stays hidden and the spinner shows until the listener reports a result.
                this.taboolaUnit.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.failView.setVisibility(View.INVISIBLE);
                this.taboolaUnit.fetchContent();
                this.taboolaUnit.setHapticFeedbackEnabled(false);
                this.lastLoadTime = System.currentTimeMillis();
            } catch (Exception ignored) {
            }
        }
    }
}
