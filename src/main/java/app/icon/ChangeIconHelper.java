/*
 * One helper whose untyped `data` field holds a different object depending on how it was built.
 * Each interface method casts `data` to the type it needs: a region decoder, search activity,
 * layer list, wallpaper picker, context or switch preference. A call whose cast does not match the
 * held object throws ClassCastException. Static helpers build "package_class" keys and write PNG
 * icons under a ".changeicon" folder. getDefaultInstance and getInstance(Context) keep two
 * separate singletons.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import app.action.WorkRunnable;
import app.launcher.helpers.StringCallback;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.example.search.SearchActivity;
import com.extra.preferencelib.preferences.SwitchCompatMDPreference;
import com.welrovan.editlib.EditInfoActivity;
import com.material.widget.TextureHolder;

import storage.IconDatabase;

import wallpaper.crop.RegionDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import common.AppUtils;

import layers.Layer;

import wallpaper.ScaleProvider;

public final class ChangeIconHelper implements TextureHolder, StringCallback, RegionDecoder,
    ScaleProvider {

  /**
   * volatile lets the double-checked lock in getDefaultInstance publish a fully constructed object
   * to other threads.
   */
  public static volatile ChangeIconHelper instance;

  /**
   * Besides the constructor, only toString branches on it, and only type 9 is handled there.
   */
  public final int type;
  public Object data;
  public static ChangeIconHelper contextInstance;

  public ChangeIconHelper(Object data, int type) {
    this.type = type;
    this.data = data;
  }

  /**
   * Type 9 starts with a null list that insertSorted creates lazily, and type 11 gets a HashMap.
   * Every other type, such as the default instance's type 0, gets a SparseArray.
   */
  public ChangeIconHelper(int type) {
    this.type = type;
    switch (type) {
      case 9:
        data = null;
        return;
      case 11:
        data = new HashMap<String, Object>();
        new HashMap<String, Integer>();
        return;
      default:
        data = new SparseArray<>();
    }
  }

  public ChangeIconHelper(Context applicationContext) {
    type = 5;
    data = applicationContext.getApplicationContext();
  }

  /**
   * For example ("com.a", "Main") gives "com.a_Main", while a null class name gives just "com.a".
   */
  public static String buildKey(String mPackageName, String mClassName) {
    if (mClassName == null) {
      return mPackageName;
    } else {
      return mPackageName + "_" + mClassName;
    }
  }

  /**
   * Returns null for a null package. Otherwise the folder is created on demand and the file is
   * named by the key.
   */
  public static File getIconFile(String activityPkgName, String iconKey) {
    if (activityPkgName == null) return null;
    File iconsDir = new File(EditInfoActivity.getStoragePath() + "/.changeicon");
    if (!iconsDir.exists()) iconsDir.mkdirs();
    return new File(iconsDir, iconKey);
  }

  public static ChangeIconHelper getDefaultInstance() {
    if (instance == null) {
      synchronized (ChangeIconHelper.class) {
        if (instance == null) {
          instance = new ChangeIconHelper(0);
        }
      }
    }
    return instance;
  }

  public static ChangeIconHelper getInstance(Context context) {
    if (contextInstance == null) {
      contextInstance = new ChangeIconHelper(context);
    }
    return contextInstance;
  }

  /**
   * The file is opened before the bitmap is checked, and every exception, including a failing
   * close, is swallowed. PNG is lossless, so the quality argument of 100 has no effect.
   */
  public static void saveIcon(Bitmap bitmap, String activityPkgName, String className) {
    OutputStream outputStream = null;
    try {
      String iconKey = buildKey(activityPkgName, className);
      File customIconFile = getIconFile(activityPkgName, iconKey);
      outputStream = new FileOutputStream(customIconFile);
      if (bitmap != null) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      }
    } catch (Exception ignore) {
    } finally {
      try {
        outputStream.close();
      } catch (Exception ignore) {
      }
    }
  }

  @Override public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
    return ((BitmapRegionDecoder) data).decodeRegion(rect, options);
  }

  /**
   * Only a non-null, non-empty string is saved to TopSites.txt, but WorkRunnable(this, 1) is
   * posted to the UI thread in every case.
   */
  @Override public void back(String s) {
    SearchActivity mainActivity = (SearchActivity) data;
    if (s != null) {
      if (!s.equals("")) {
        AppUtils.saveToFile(mainActivity, s, "TopSites.txt");
      }
    }
    mainActivity.runOnUiThread(new WorkRunnable(this, 1));
  }

  /**
   * Keeps the list ascending by params.order by inserting before the first strictly greater order,
   * so equal orders keep arrival order. For example, inserting 3 into [1, 3, 3, 5] lands at index
   * 3, before the 5.
   */
  public void insertSorted(Layer layer) {
    if (((ArrayList) data) == null) {
      data = new ArrayList<Layer>();
    }
    for (int i = 0; i < ((ArrayList) data).size(); i++) {
      if (((Layer) ((ArrayList) data).get(i)).params.order > layer.params.order) {
        ((ArrayList) data).add(i, layer);
        return;
      }
    }
    ((ArrayList) data).add(layer);
  }

  /**
   * Merges each source layer into this list through insertSorted, so existing entries stay and the
   * result is sorted. A null source list does nothing, and the source size only presizes a list
   * created here.
   */
  public void copyListFrom(ChangeIconHelper src) {
    if (((ArrayList) src.data) != null) {
      if (((ArrayList) data) == null) {
        data = new ArrayList<Layer>(((ArrayList) src.data).size());
      }
      for (Object l : (ArrayList) src.data) {
        insertSorted((Layer) l);
      }
    }
  }

  @Override public int getHeight() {
    return ((BitmapRegionDecoder) data).getHeight();
  }

  @Override public int getWidth() {
    return ((BitmapRegionDecoder) data).getWidth();
  }

  /**
   * An int divided by a float, so 1080 over a width of 540 gives 2.0.
   */
  @Override public float getScale(Point point, RectF rectF) {
    return point.x / rectF.width();
  }

  @Override public float getWallpaperOffset() {
    return ((WallpaperPickerActivity) data).wallpaperOffset;
  }

  /**
   * Reads the "change_icon" entry for the package_class key, returning null when none is stored.
   */
  public String getSavedIconName(String pkgName, String className) {
    return IconDatabase.getInstance((Context) data)
        .getString("change_icon", buildKey(pkgName, className), null);
  }

  @Override public void onCheckedChanged(boolean isChecked) {
    ((SwitchCompatMDPreference) this.data).setChecked(isChecked);
  }

  /**
   * For type 9, an empty or null list gives "", and otherwise each layer is written on its own
   * line with a trailing newline.
   */
  public String toString() {
    switch (type) {
      case 9:
        String str = "";
        if (((ArrayList) data) == null) return str;
        StringBuilder sb = new StringBuilder();
        for (Object l : (ArrayList) data) {
          sb.append(((Layer) l).toString());
          sb.append('\n');
        }
        return sb.toString();
      default:
        return super.toString();
    }
  }
}
