package theme.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A progress dialog shown while a theme is applied or downloaded, drawn from the given layout.
 */
public class ThemeApplyDialog extends ProgressDialog {
    public final int layoutId;

    public ThemeApplyDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }
}
