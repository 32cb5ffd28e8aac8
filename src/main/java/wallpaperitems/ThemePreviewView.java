package wallpaperitems;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.oreo.R;

import java.util.Date;
import java.util.List;

/**
 * A mock home screen laid over the chosen picture: the clock and a dock with the first apps the
 * launcher would show, so the picture can be judged behind icons.
 */
public final class ThemePreviewView {
    public static final int DOCK_SIZE = 4;
    /**
     * Inflate this layout before calling bind, because bind looks up the clock and dock views in
     * it.
     */
    public final int layoutId = R.layout.wallpaper_theme_preview;

    /** Fills the inflated preview: the current time, and the icons of the first launchable apps. */
    public void bind(View root) {
        Context context = root.getContext();
        TextView clock = root.findViewById(R.id.wallpaper_preview_clock);
        // The time is formatted once, in the device's 12- or 24-hour style, and the clock doesn't
        // tick afterwards.
        clock.setText(DateFormat.getTimeFormat(context).format(new Date()));
        LinearLayout dock = root.findViewById(R.id.wallpaper_preview_dock);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_preview_icon_size);
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(launcherIntent, 0);
        // At most DOCK_SIZE icons are added, and each call to bind appends to whatever the dock
        // already holds.
        for (int i = 0; i < apps.size() && i < DOCK_SIZE; i++) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(apps.get(i).loadIcon(packageManager));
            // Width 0 with weight 1 splits the dock width equally, so fewer apps give fewer, wider
            // cells.
            dock.addView(icon, new LinearLayout.LayoutParams(0, iconSize, 1f));
        }
    }
}
