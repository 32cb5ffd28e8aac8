package apps;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One app in the app pickers: its launch intent, icon, label and whether it is ticked. apps is the
 * shared list the pickers copy from.
 */
public class AppCheckItem {
    /**
     * One static, unsynchronised list shared by every picker, so it must be touched from one
     * thread.
     */
    public static final ArrayList<AppCheckItem> apps = new ArrayList<>();

    public boolean checked;
    public Intent intent;
    public Bitmap icon;
    public String title;
    public ComponentName componentName;

    public AppCheckItem(String title, Intent intent, Bitmap icon) {
        this.title = title;
        this.intent = intent;
        this.icon = icon;
        // Taken once from the intent and null for an implicit intent. Later changes to the intent
        // do not update it.
        this.componentName = intent != null ? intent.getComponent() : null;
    }
}
