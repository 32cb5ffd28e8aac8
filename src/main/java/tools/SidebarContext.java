/*
 * Adapter for a fixed list of three tool rows, where the adapter position alone picks the tool, so
 * the TOOL_ constants double as positions. Each bind sets the row's title, icon and click action.
 * The eye protection icon is tinted green while the preference is on and white otherwise, so it
 * updates only when that row is bound again. The panel fields and flags are public state for the
 * click handlers; ToolsDismissListener sets canProceed back to true when the MIUI notice closes.
 */
package tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarClickHandler;
import com.welrovan.sidebar.view.CompactPanel;
import com.welrovan.sidebar.view.FullPanel;

import sidebar.panel.ToolItemViewHolder;
import theme.util.WallpaperUtils;

/**
 * The sidebar's tools row: eye protection, calculator and sound. Holds the eye protection panel
 * that the eye protection tool shows and hides.
 */
public final class SidebarContext extends RecyclerView.Adapter {
    /**
     * These values must match the cases in onBindViewHolder and stay below getItemCount's 3.
     */
    public static final int TOOL_EYE_PROTECTION = 0;
    public static final int TOOL_CALCULATOR = 1;
    public static final int TOOL_RING = 2;

    public final Context context;
    public final RecyclerView toolsView;
    public CompactPanel compactPanel;
    public FullPanel fullPanel;
    public boolean useCompact;
    public boolean canProceed = true;

    public SidebarContext(Context context, RecyclerView toolsView) {
        this.context = context;
        this.toolsView = toolsView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row uses the same sidebar_tool_item layout and
        // only binding tells the rows apart.
        return new ToolItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.sidebar_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolItemViewHolder toolHolder = (ToolItemViewHolder) holder;
        switch (position) {
            case TOOL_EYE_PROTECTION:
                toolHolder.title.setText(R.string.sidebar_tool_eye_protection);
                toolHolder.icon.setImageResource(R.drawable.sidebar_tool_eye);
                // The preference is read at bind time, so after setEyeProtection the row keeps its
                // old colour until the adapter rebinds it.
                toolHolder.icon.setColorFilter(WallpaperUtils.isEyeProtectionEnabled(context)
                        ? Color.parseColor("#69DF4D") : Color.WHITE);
                toolHolder.root.setOnClickListener(new SidebarClickHandler(3, this, toolHolder));
                break;
            case TOOL_CALCULATOR:
                toolHolder.title.setText(R.string.sidebar_tool_calculator);
                toolHolder.icon.setImageResource(R.drawable.sidebar_tool_calculator);
                toolHolder.root.setOnClickListener(v -> com.welrovan.sidebar.BubbleTextView.openCalculator(context));
                break;
            // The default case covers TOOL_RING and any other position, so raising the count
            // without adding cases would repeat the sound tool.
            default:
                toolHolder.title.setText(R.string.sidebar_tool_ring);
                toolHolder.icon.setImageResource(R.drawable.sidebar_tool_ring);
                toolHolder.root.setOnClickListener(v -> com.welrovan.sidebar.BubbleTextView.openTools(context));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adding a tool means a new constant, a new case and a larger count here.
        return 3;
    }
}
