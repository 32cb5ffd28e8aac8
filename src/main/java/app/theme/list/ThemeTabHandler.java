/*
 * Serves two roles chosen by the constructor. The looper variant (type 0) answers message 6 by
 * keeping only the themes in activity.allThemes whose tags include every selected label. It copies
 * them into activity.themes and then sends message 7 to activity.clickListener. The no-argument
 * variant (type 1) answers message 1 by setting the parent activity window's alpha to the Float in
 * message.obj. Each variant ignores the other's message codes.
 */
package app.theme.list;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.welrovan.theme.store.NewThemeTabActivity;

import model.ThemeInfo;

import java.util.ArrayList;

public final class ThemeTabHandler extends Handler {
   public final int type;
   public final NewThemeTabActivity activity;

   /**
    * Android's no-argument Handler constructor binds to the calling thread's Looper; this variant
    * handles only window alpha.
    */
   public ThemeTabHandler(NewThemeTabActivity activity) {
      super();
      this.type = 1;
      this.activity = activity;
   }

   public ThemeTabHandler(NewThemeTabActivity activity, Looper looper) {
      super(looper);
      this.type = 0;
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(this.type) {
      case 0:
         if(message.what == 6) {
            // Keep the themes that carry every selected label
            ArrayList matched = new ArrayList<>();
            NewThemeTabActivity activity = this.activity;
            ArrayList themes = activity.allThemes;
            int size = themes.size();
            int i = 0;
            while(i < size) {
               Object item = themes.get(i);
               i++;
               ThemeInfo info = (ThemeInfo)item;
               ArrayList tags = info.tags;
               int matchCount = 0;
               for(int j = 0; j < activity.selectedLabels.size(); j++) {
                  if(tags.contains((String)activity.selectedLabels.get(j))) {
                     matchCount++;
                  }
               }

               if(matchCount == activity.selectedLabels.size()) {
                  matched.add(info);
               }
            }

            // The activity's list is refilled in place, then message 7 is sent to clickListener.
            activity.themes.clear();
            activity.themes.addAll(matched);
            Message refresh = Message.obtain();
            refresh.what = 7;
            activity.clickListener.sendMessage(refresh);
         }
         return;
      default:
         // The activity must have a parent, and message.obj must be a Float, or this throws. Flag
         // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, added before the changed attributes
         // are applied.
         if(message.what == 1) {
            Activity activity = this.activity;
            WindowManager.LayoutParams attributes = activity.getParent().getWindow().getAttributes();
            attributes.alpha = (Float)message.obj;
            activity.getParent().getWindow().addFlags(2);
            activity.getParent().getWindow().setAttributes(attributes);
         }
         return;
      }
   }
}
