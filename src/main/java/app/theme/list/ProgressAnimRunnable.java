/*
 * Steps a progress value by 0.01 on a background thread and sends each value to the activity's
 * itemListener handler as a message with what 1 and the value as a Float. Shrinking runs from 1.0
 * down to about 0.5, and growing runs from 0.5 up to about 0.99. Each direction takes about 50
 * steps, 4 ms apart.
 */
package app.theme.list;

import android.os.Message;

import com.welrovan.theme.store.NewThemeTabActivity;

public final class ProgressAnimRunnable implements Runnable {
  public final NewThemeTabActivity activity;
  
  public final boolean shrinking;
  
  public ProgressAnimRunnable(NewThemeTabActivity activity, boolean shrinking) {
    this.activity = activity;
    this.shrinking = shrinking;
  }
  
  @Override
  public final void run() {
    if (shrinking) {
      float value = 1.0F;
      while (true) {
        if (value > 0.5F) {
          try {
            // An interrupt is only printed, and the loop keeps going until the value reaches its
            // bound.
            Thread.sleep(4L);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          } 
          Message message = ((NewThemeTabActivity)this.activity).itemListener.obtainMessage();
          message.what = 1;
          // The value changes before it is sent, so the first message carries 0.99, not 1.0.
          message.obj = Float.valueOf(value -= 0.01F);
          ((NewThemeTabActivity)this.activity).itemListener.sendMessage(message);
          continue;
        } 
        break;
      } 
    } else {
      float value = 0.5F;
      while (true) {
        if (value < 0.99F) {
          try {
            Thread.sleep(4L);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          } 
          Message message = ((NewThemeTabActivity)this.activity).itemListener.obtainMessage();
          message.what = 1;
          message.obj = Float.valueOf(value += 0.01F);
          ((NewThemeTabActivity)this.activity).itemListener.sendMessage(message);
          continue;
        } 
        break;
      } 
    } 
  }
}
