package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog whose action button runs clickListener and then closes it (ActionClickListener kind 4).
 */
public class ActionDialog extends Dialog {
    /**
     * Null until assigned; set it before the action button can be clicked.
     */
    public View.OnClickListener clickListener;

    public ActionDialog(Context context) {
        super(context);
    }
}
