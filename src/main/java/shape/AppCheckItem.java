package shape;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app shown in the icon shape preview: its launch intent and the icon kept for it.
 */
public final class AppCheckItem {
    /**
     * Launch intent that identifies the app in the preview.
     */
    public Intent intent;
    public Bitmap icon;
}
