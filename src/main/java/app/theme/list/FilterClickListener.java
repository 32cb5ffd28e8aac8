/*
 * When the filter popup's confirm control is clicked, the four FlowLayout pickers (style, shape,
 * color, life) are merged into the activity's selected* fields, then the activity's label list is
 * rebuilt from them. Next the label strip is shown or hidden and a message with code 6 goes to the
 * activity's filterHandler so the theme list is filtered. Each field is written back to the
 * activity before the next is merged, and the labels are then read from those activity fields. The
 * popup is dismissed last.
 */
package app.theme.list;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.util.FlowLayout;

import java.util.ArrayList;

/**
 * Holds the pickers and popup captured when the popup was built; every click reads their current
 * state rather than a snapshot.
 */
public final class FilterClickListener implements OnClickListener {
   public final NewThemeTabActivity activity;
   public final FlowLayout styleLayout;
   public final FlowLayout shapeLayout;
   public final FlowLayout colorLayout;
   public final FlowLayout lifeLayout;
   public final PopupWindow popupWindow;

   public FilterClickListener(NewThemeTabActivity activity, FlowLayout styleLayout, FlowLayout shapeLayout, FlowLayout colorLayout, FlowLayout lifeLayout, PopupWindow popupWindow) {
      this.activity = activity;
      this.styleLayout = styleLayout;
      this.shapeLayout = shapeLayout;
      this.colorLayout = colorLayout;
      this.lifeLayout = lifeLayout;
      this.popupWindow = popupWindow;
   }

   @Override
   public final void onClick(View view) {
      FlowLayout styleLayout = this.styleLayout;
      String style = styleLayout.selectedItem;
      FlowLayout shapeLayout = this.shapeLayout;
      String shape = shapeLayout.selectedItem;
      FlowLayout colorLayout = this.colorLayout;
      String color = colorLayout.selectedItem;
      FlowLayout lifeLayout = this.lifeLayout;
      String life = lifeLayout.selectedItem;
      // A reset layout clears its filter; no new pick keeps the previous one
      if(styleLayout.isReset) {
         style = null;
      } else if(style == null) {
         style = this.activity.selectedStyle;
      }

      // Stored right away because the label lookup below reads the merged value back from the
      // activity, not from the local variable.
      this.activity.selectedStyle = style;
      if(shapeLayout.isReset) {
         shape = null;
      } else if(shape == null) {
         shape = this.activity.selectedShape;
      }

      this.activity.selectedShape = shape;
      if(colorLayout.isReset) {
         color = null;
      } else if(color == null) {
         color = this.activity.selectedColor;
      }

      this.activity.selectedColor = color;
      if(lifeLayout.isReset) {
         life = null;
      } else if(life == null) {
         life = this.activity.selectedLife;
      }

      this.activity.selectedLife = life;
      // The activity's existing list is emptied and refilled at the addAll below instead of being
      // replaced, so anything holding that list object sees the new labels.
      this.activity.selectedLabels.clear();
      ArrayList selectedLabels = this.activity.selectedLabels;
      NewThemeTabActivity activity = this.activity;
      String selectedStyle = activity.selectedStyle;
      String selectedShape = activity.selectedShape;
      String selectedColor = activity.selectedColor;
      String selectedLife = activity.selectedLife;
      ArrayList labels = new ArrayList();
      // Each selection is the decimal index of an entry in the matching activity list. Example:
      // style "2" adds styleList entry 2. Text that is not a number makes Integer.valueOf throw
      // NumberFormatException.
      if(selectedStyle != null) {
         labels.add((String)activity.styleList.get(Integer.valueOf(selectedStyle).intValue()));
      }

      if(selectedShape != null) {
         labels.add((String)activity.shapeList.get(Integer.valueOf(selectedShape).intValue()));
      }

      if(selectedColor != null) {
         labels.add((String)activity.colorList.get(Integer.valueOf(selectedColor).intValue()));
      }

      if(selectedLife != null) {
         labels.add((String)activity.lifeList.get(Integer.valueOf(selectedLife).intValue()));
      }

      // Labels always come in the order style, shape, color, life, with at most one from each
      // picker.
      selectedLabels.addAll(labels);
      if(activity.labelAdapter != null) {
         activity.labelAdapter.notifyDataSetChanged();
      }

      // The label strip is visible only while at least one filter is active.
      if(activity.selectedLabels.size() > 0) {
         activity.labelLayout.setVisibility(View.VISIBLE);
      } else {
         activity.labelLayout.setVisibility(View.GONE);
      }

      // Code 6 is the value that ThemeTabHandler's looper-based variant reacts to by filtering
      // allThemes against selectedLabels. The filtering runs when the handler processes the
      // message, not inside this click.
      Message message = Message.obtain();
      message.what = 6;
      activity.filterHandler.sendMessage(message);
      this.popupWindow.dismiss();
   }
}
