package drawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.welrovan.oreo.R;

/**
 * What a theme preview shows while its image loads or when it fails: a flat tile in the store's
 * placeholder colour.
 */
public class PlaceholderDrawable extends ColorDrawable {
    public PlaceholderDrawable(Context context) {
        // The colour is read once at construction; a later theme or configuration change does not
        // update it.
        super(context.getResources().getColor(R.color.theme_preview_placeholder));
    }
}
