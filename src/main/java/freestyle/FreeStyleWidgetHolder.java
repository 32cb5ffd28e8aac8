package freestyle;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrovex.launcher.widget.custom.BasicWidget;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidgetView;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;

import clicklisteners.ActionClickListener;

/**
 * The free-style widget on the workspace. Until a style is chosen it shows a "choose a style"
 * prompt that opens the style list; once FreeStyleSelectStyleActivity reports the style
 * (ACTION_FREE_STYLE_WIDGET_CREATE), it binds the widget's free-style view.
 */
public class FreeStyleWidgetHolder extends BasicWidget {
    /**
     * Matched only by the receiver registered while the view is attached, and that receiver is not
     * exported.
     */
    public static final String ACTION_FREE_STYLE_WIDGET_CREATE = "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";
    /** The free-style view whose settings are being edited (set before the settings start). */
    public static FreeStyleWidgetView widgetView;

    public int appWidgetId = -1;
    public int defaultWidgetId = -1;
    private SidebarReceiver createReceiver;

    public FreeStyleWidgetHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppWidget(int widgetId) {
        super.setAppWidget(widgetId);
        appWidgetId = widgetId;
        defaultWidgetId = widgetId;
        // Any saved style (0 or more) binds at once; -1, meaning never chosen, shows the prompt.
        if (FreeStylePrefs.getStyle(getContext(), widgetId) >= 0) {
            bindWidget(widgetId);
        } else {
            showChooseStyle();
        }
    }

    private void showChooseStyle() {
        // Cleared first so the prompt and the free-style view are never both present.
        removeAllViews();
        View prompt = LayoutInflater.from(getContext()).inflate(R.layout.freestyle_choose_style, this, false);
        prompt.setOnClickListener(new ActionClickListener(this, 7));
        // under the free-style view's id, so the quick menu's edit finds and measures it
        prompt.setId(R.id.freestyle_view);
        addView(prompt);
    }

    /** Shows the widget's free-style view. */
    public void bindWidget(int widgetId) {
        removeAllViews();
        FreeStyleWrapView wrapView = new FreeStyleWrapView(getContext());
        wrapView.setId(R.id.freestyle_view);
        addView(wrapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        wrapView.setAppWidget(widgetId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver on each attach, unregistered on detach, so the prompt can switch to the
        // widget only while it is on screen.
        createReceiver = new SidebarReceiver(this, 8);
        // Not exported, so only broadcasts from this app reach it.
        ContextCompat.registerReceiver(getContext(), createReceiver, new IntentFilter(ACTION_FREE_STYLE_WIDGET_CREATE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (createReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws; the failure is only
                // logged.
                getContext().unregisterReceiver(createReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            createReceiver = null;
        }
    }
}
