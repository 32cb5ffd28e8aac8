package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets handler; kind picks the behaviour. Kind 16 moves a toolbar below the status bar
 * of an edge-to-edge screen.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;
    public final int kind;

    public ToolbarInsetsListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (kind) {
            case 16: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // Only the top padding is replaced with the status bar height. Because it is set
                // rather than added, repeated insets passes do not stack.
                view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
                break;
            }
            default:
                break;
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
