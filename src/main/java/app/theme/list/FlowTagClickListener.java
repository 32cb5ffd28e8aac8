/*
 * Handles a click on one tag of a FlowLayout. It records the clicked index as the layout's
 * selection, then restyles every child so at most the clicked tag stays selected. A second click
 * on a tag that is already selected clears the selection instead.
 */
package app.theme.list;

import android.view.View;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.util.FlowLayout;

public final class FlowTagClickListener implements View.OnClickListener {
  public final FlowLayout layout;
  
  public final int index;
  
  public FlowTagClickListener(FlowLayout layout, int index) {
    this.layout = layout;
    this.index = index;
  }
  
  @Override
  public final void onClick(View view) {
    FlowLayout flowLayout = layout;
    flowLayout.getClass();
    int selected = index;
    flowLayout.selectedItem = String.valueOf(selected);
    int child = 0;
    while (true) {
      if (child < flowLayout.getChildCount()) {
        // Every child must be a TextView, or this cast throws.
        TextView textView = (TextView)flowLayout.getChildAt(child);
        // Toggle for the clicked child: clicking index 2 twice first selects it in the primary
        // color, then sets selectedItem to null, sets isReset and restores the default color.
        if (child == selected) {
          if (textView.isSelected()) {
            flowLayout.selectedItem = null;
            flowLayout.isReset = true;
            textView.setSelected(false);
            textView.setTextColor(flowLayout.getResources().getColor(R.color.theme_text_color));
          } else {
            flowLayout.isReset = false;
            textView.setSelected(true);
            textView.setTextColor(flowLayout.getResources().getColor(R.color.new_theme_primary_color));
          } 
        } else {
          textView.setSelected(false);
          textView.setTextColor(flowLayout.getResources().getColor(R.color.theme_text_color));
        } 
        child++;
        continue;
      } 
      return;
    } 
  }
}
