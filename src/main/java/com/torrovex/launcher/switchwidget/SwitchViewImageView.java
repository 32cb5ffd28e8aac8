/*
 * Image view that hosts one SwitchTemplate. setTemplate destroys the old template and calls
 * onCreate on the new one with this view, and each click is passed to onTap. When the window
 * becomes visible, an APNSwitch gets its stored state again through onStatChange.
 */
package com.torrovex.launcher.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.switchwidget.switchtemplate.APNSwitch;

public class SwitchViewImageView extends ImageView implements View.OnClickListener, View.OnLongClickListener {
    private SwitchTemplate template;

    public SwitchViewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnClickListener(this);
    }

    public SwitchViewImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnClickListener(this);
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }

    public final void onClick(View view) {
        if (template != null) {
            template.onTap();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 0 is View.VISIBLE. The refresh runs only when Utilities.ATLEAST_MARSHMALLOW is set, and
        // passes the stored state unchanged.
        if (i == 0 && (template instanceof APNSwitch)) {
            if (Utilities.ATLEAST_MARSHMALLOW) {
                int oldstat = template.getStat();
                template.onStatChange(oldstat);
            }
        }
    }


    /**
     * A null argument throws at onCreate, after the old template has already been destroyed.
     */
    public final void setTemplate(SwitchTemplate switchtemplate) {
        if (template != null) {
            template.onDestroy();
            template = null;
        }
        template = switchtemplate;
        template.onCreate(this);
    }
}
