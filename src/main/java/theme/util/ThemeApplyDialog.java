package theme.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welrovan.oreo.R;

/**
 * A progress dialog shown while a theme is applied or downloaded, drawn from the given layout; the
 * message goes to the layout's R.id.message text.
 */
public class ThemeApplyDialog extends ProgressDialog {
    public final int layoutId;
    private CharSequence message;
    private TextView messageView;

    public ThemeApplyDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The given layout replaces ProgressDialog's own content, so its built-in spinner and
        // message are not shown.
        setContentView(layoutId);
        // The layout may lack R.id.message; messages are then kept but not shown.
        messageView = findViewById(R.id.message);
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Kept until the layout exists when set before the dialog is first shown.
        this.message = message;
        // super.setMessage is never called, so only the layout's text view gets the message.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
