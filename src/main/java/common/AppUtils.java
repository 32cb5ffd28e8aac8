package common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.util.Themes;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import feedback.FeedbackItem;

import ui.ActivityReleaser;

/**
 * The theme store's helpers: toasts, the theme folders, file reading and writing, sampled bitmap
 * decoding, blurred backdrops, the video wallpaper's stored source and a few system look-ups.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    /** The store the video wallpaper service (GardeLiaEngine) reads its video from. */
    public static final String VIDEO_PREFS = "video_path_name";

    /**
     * Where downloaded themes are unpacked: ".ThemePlay/" under the app's external files folder
     * (KKStoreTabHostActivity.initPaths sets themePlayPath the same way), or under the shared
     * storage root before there is an application context.
     */
    public static String themePlayPath = defaultThemePath();
    /**
     * All three start at the theme root. Each is its own field, so reassigning one leaves the
     * others as they are.
     */
    public static String themeDir = themePlayPath;
    public static String themePath = themePlayPath;
    public static String themeFilePath = themePlayPath;

    private AppUtils() {
    }

    private static String defaultThemePath() {
        // Static fields are set when the class loads, which may happen before the application
        // context exists.
        Context context = LauncherApplication.getContext();
        File root = context != null ? context.getExternalFilesDir(null) : null;
        // getExternalFilesDir gives null when external storage is unavailable.
        if (root == null) {
            root = Environment.getExternalStorageDirectory();
        }
        // With neither folder, the path starts at the filesystem root.
        return (root != null ? root.getPath() : "") + "/.ThemePlay/";
    }

    // ---------------------------------------------------------------- toasts and logging

    public static Toast makeToast(Context context, int resId, int duration) {
        // These only build the toast, and showToast does too: the caller must call show().
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeToast(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast showToast(Context context, int duration, CharSequence text) {
        return Toast.makeText(context, text, duration);
    }

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            // Fails at once with the given message, instead of later at the first use of the
            // value.
            throw new NullPointerException(message);
        }
        return value;
    }

    // ---------------------------------------------------------------- files

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False both when there is no file and when deleting fails.
        return file.exists() && file.delete();
    }

    /** A preview that can't be decoded is deleted, so it is fetched again next time. */
    public static void handleBrokenFile(String path) {
        deleteFile(path);
    }

    public static void removeBrokenPreview(String path) {
        deleteFile(path);
    }

    public static void onPreviewLoadFailed(String path) {
        deleteFile(path);
    }

    /** Deletes the folder and everything in it. */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * Children go first, because File.delete fails on a folder that isn't empty. A child that
     * can't be deleted is skipped, and the result reflects only this file's own delete.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Writes the text to a file of this name in the app's files folder. */
    public static boolean saveToFile(Context context, String content, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream out = null;
        try {
            // Creates the file or replaces what it held. Only IOException is caught, so the
            // content must not be null.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Can't write " + file, e);
            return false;
        } finally {
            closeOutput(out);
        }
    }

    /** The file of this name in the app's files folder, or null when it isn't there. */
    public static File findFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? file : null;
    }

    public static File getFile(Context context, String fileName) {
        return findFile(context, fileName);
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The whole file is read into memory.
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            // Bytes that aren't valid UTF-8 become replacement characters.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "Can't read " + file, e);
            return null;
        } finally {
            closeInput(in);
        }
    }

    public static String readText(File file) {
        return readFile(file);
    }

    public static void closeInput(InputStream in) {
        ActivityReleaser.closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        ActivityReleaser.closeQuietly(out);
    }

    public static void closeInputQuietly(Closeable in) {
        ActivityReleaser.closeQuietly(in);
    }

    public static void closeOutputQuietly(Closeable out) {
        ActivityReleaser.closeQuietly(out);
    }

    // ---------------------------------------------------------------- bitmaps

    /** The largest power of two that keeps the decoded picture at least as big as asked. */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A size of zero or less asks for no scaling, so the picture decodes at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // For example, 4000x3000 asked at 1000x750 gives halves of 2000x1500. That passes at 1
            // and at 2 and fails at 4, so the sample size is 4 and the result is 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes the file scaled down to about the size asked; null when it can't be decoded. */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String path) {
        if (!fileExists(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only, so no pixels are allocated. A file that isn't a picture leaves the size at
        // -1 and returns null below.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // May still give null when the pixel data can't be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes the resource scaled down to about the size asked; null when it can't be decoded. */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        if (resources == null || resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap decodeSampledFile(int reqWidth, int reqHeight, String path) {
        return decodeSampledBitmap(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeBitmapFile(int reqWidth, int reqHeight, String path) {
        return decodeSampledBitmap(reqWidth, reqHeight, path);
    }

    public static Bitmap loadScaledBitmap(int reqWidth, int reqHeight, String path) {
        return decodeSampledBitmap(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(resources, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmapResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(resources, resId, reqWidth, reqHeight);
    }

    public static Bitmap loadScaledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(resources, resId, reqWidth, reqHeight);
    }

    /**
     * The picture's one colour when it is a plain fill (transparent pixels aside), else -1. A
     * 16x16 sample of the picture is compared.
     */
    public static int getBitmapColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return -1;
        }
        // Without filtering, sampled pixels are picked, not mixed, so a plain fill stays exact.
        // Detail that falls between the 16x16 sample points is missed.
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, 16, 16, false);
        Integer color = null;
        for (int y = 0; y < sample.getHeight(); y++) {
            for (int x = 0; x < sample.getWidth(); x++) {
                int pixel = sample.getPixel(x, y);
                // Fully transparent pixels are ignored.
                if ((pixel >>> 24) == 0) {
                    continue;
                }
                if (color == null) {
                    color = pixel;
                } else if (color != pixel) {
                    // -1 is also opaque white (0xFFFFFFFF), so a plain white picture gives -1 as
                    // well.
                    return -1;
                }
            }
        }
        // A picture that is transparent everywhere gives -1.
        return color == null ? -1 : color;
    }

    /** The picture's dominant colour; 0xFF123456 when none can be found. */
    public static int getBitmapMainColor(Bitmap bitmap) {
        int none = 0xFF123456;
        if (bitmap == null) {
            return none;
        }
        // Palette analysis runs on the calling thread. The fallback colour also comes back when no
        // dominant swatch is found.
        return Palette.from(bitmap).generate().getDominantColor(none);
    }

    /** A blurred copy of the picture as the view's background (the backdrop behind a preview). */
    public static void setBlurBackground(Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return;
        }
        // Runs on the calling thread. The blurred bitmap is an eighth of the size, and the view
        // stretches it to fit.
        Bitmap blurred = blur(bitmap);
        if (blurred != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), blurred));
        }
    }

    public static void applyBitmap(Bitmap bitmap, View view) {
        setBlurBackground(bitmap, view);
    }

    public static void applyBackground(Bitmap bitmap, View view) {
        setBlurBackground(bitmap, view);
    }

    /** Shrinks the picture to an eighth and box-blurs it three times (near a Gaussian blur). */
    private static Bitmap blur(Bitmap source) {
        // For example, 1080x1920 shrinks to 135x240. The max keeps pictures narrower than 8 px at
        // one pixel.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        // Filtering averages pixels while shrinking, which already softens the picture.
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // A window of 7 pixels at an eighth of the size spans about 56 pixels of the original.
        int radius = 3;
        for (int pass = 0; pass < 3; pass++) {
            // A box blur can be split into a horizontal and a vertical step. Three such passes
            // come close to a Gaussian blur.
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The row or column is copied first, so every average uses values from before this pass's
        // writes.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there (4 at the first pixel)
                // and the borders don't darken.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha 0..255; a signed shift would make it negative
                    // for opaque pixels.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Averages of 0..255 stay in 0..255, so no channel spills into its neighbour. The
                // division rounds down.
                int value = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                pixels[horizontal ? l * width + i : i * width + l] = value;
            }
        }
    }

    // ---------------------------------------------------------------- video wallpaper

    private static void putVideoPref(Context context, String key, String value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(VIDEO_PREFS, Context.MODE_MULTI_PROCESS);
        // commit writes the file before returning, so a reader in another process sees the new
        // value.
        prefs.edit().putString(key, value).commit();
    }

    /** The video the video wallpaper plays (read by GardeLiaEngine as "video_path"). */
    public static void setVideoPath(Context context, String path) {
        putVideoPref(context, "video_path", path);
    }

    public static void setVideoTitle(Context context, String title) {
        putVideoPref(context, "video_name", title);
    }

    public static void saveVideoSource(Context context, String path) {
        setVideoPath(context, path);
    }

    public static void saveVideoName(Context context, String title) {
        setVideoTitle(context, title);
    }

    public static void setGardeLiaPath(Context context, String path) {
        setVideoPath(context, path);
    }

    public static void setGardeLiaName(Context context, String title) {
        setVideoTitle(context, title);
    }

    public static boolean isServiceRunning(Context context, String className) {
        return ActivityReleaser.isServiceRunning(context, className);
    }

    public static boolean isLiveWallpaperRunning(Context context, String serviceClassName) {
        return ActivityReleaser.isLiveWallpaperRunning(context, serviceClassName);
    }

    // ---------------------------------------------------------------- system and settings

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an Activity, as from a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the link, it is only logged.
            Log.w(TAG, "Nothing opens " + url, e);
        }
    }

    public static int getMiuiVersion() {
        return Themes.getMiuiVersion();
    }

    /** The screen-corner colour chosen in the corner settings (black until one is chosen). */
    public static int getCornerColor(Context context) {
        // Opaque black is the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", 0xFF000000);
    }

    /** This install's id for the feedback service: the device's ANDROID_ID, else a stored UUID. */
    public static String getUid(Context context) {
        // ANDROID_ID can be null or empty on some devices.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        id = prefs.getString("feedback_uid", null);
        if (id == null) {
            // Made once and stored, so the same id comes back later. Clearing the app's data gives
            // a new one.
            id = UUID.randomUUID().toString();
            prefs.edit().putString("feedback_uid", id).commit();
        }
        return id;
    }

    /** The feedback request body: the JSON text Base64-encoded, as the reply comes back. */
    public static String encodeRequest(String data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP keeps the whole body on one line, with no line breaks.
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The feedback reply's text, from its Base64-decoded bytes. */
    public static String decodeResponse(byte[] data) {
        // Expects bytes that are already Base64-decoded.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    // used by side
    /**
     * The replies in a feedback reply: a JSON array of objects, each with its "content" and its
     * "time" in milliseconds. A reply that is not such an array gives no replies.
     */
    public static List<FeedbackItem> parseFeedbackList(String data) {
        List<FeedbackItem> items = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here and leaves the list empty.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Entries that aren't objects are skipped.
                if (object == null) {
                    continue;
                }
                FeedbackItem item = new FeedbackItem();
                // A missing time gives 0 and a missing content gives an empty string.
                item.time = object.optLong("time");
                item.content = object.optString("content");
                items.add(item);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Not a feedback reply", e);
        }
        return items;
    }
}
