/*
 * Provides file and asset helpers for the launcher. It migrates theme and launcher folders once
 * from shared external storage into app storage, copies, checks and deletes directory trees,
 * checks the package name against a fixed list and caches the result, reads a zipped ranked
 * package list from assets, and extracts a zipped theme from assets into a folder. On the
 * migration path, checkMigrate11 reads a preference flag, the storage or media permission and the
 * stored version code, then hands a Runnable that calls copyPath, isCopied and deleteFolder to
 * PrefsHelper.executeTask. Failures while copying, deleting, reading and extracting are caught and
 * printed or ignored, so callers get partial results rather than exceptions.
 */
package com.torrovex.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.locker.BluetoothPermissionHelper;
import com.torrovex.launcher.setting.LauncherPrefs;

import app.launcher.helpers.PrefsHelper;
import ui.ActivityReleaser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Every member shown is static and the class is abstract, so it is used through the class name,
 * never through instances.
 */
public abstract class FileUtil {
    // Unzip External Theme Path
    public static String THEME_FILE_PATH = "/.ThemePlay/";

    // Variant package name check (-1: not checked yet, 0: not variant, 1: variant)
    private static int packageVariantState = -1;

    /**
     * Copies theme and launcher files from external storage to app storage once,
     * for installs upgraded from older versions.
     */
    public static void checkMigrate11(final Launcher launcher) {
        // True means migration was already recorded, and then nothing below runs.
        boolean hasMigrate;

        // A value of another type may be stored under this key; replace it
        try {
            hasMigrate = LauncherPrefs.getBooleanCustomDefault(launcher, "migrate_android_11", false);
        } catch (ClassCastException e) {
            PreferenceManager.getDefaultSharedPreferences(launcher)
                    .edit().remove("migrate_android_11").putBoolean("migrate_android_11", true).commit();
            // Treating the mismatched value as already migrated means such installs never run the
            // copy.
            hasMigrate = true;
        }

        boolean hasPermission;
        // Below Android M there are no runtime permissions, so access counts as granted. From M
        // on, ActivityReleaser.isMediaPermissionMode picks whether the media or the storage
        // permission is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ActivityReleaser.isMediaPermissionMode(launcher)) {
                hasPermission = BluetoothPermissionHelper.checkMediaPermission(launcher) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasPermission = BluetoothPermissionHelper.checkStoragePermission(launcher) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            hasPermission = true;
        }

        // Without permission nothing is recorded, so a later call checks again once permission has
        // been granted.
        if (!hasMigrate && hasPermission) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(launcher);
            // The default of -1 fails the > 0 test, so an install with no stored version never
            // migrates.
            int lastVersionCode = sharedPreferences.getInt("key_primary_version", -1);

            boolean is11;
            is11 = lastVersionCode > 0 && lastVersionCode < 153;

            // Highest previous version code that still needs migration, per launcher flavor
            if (is11) {
                // Example: a stored version of 100 migrates under IS_O_LAUNCHER (100 <= 111) but
                // not under IS_P_LAUNCHER (100 > 97). Versions of 153 and above were already
                // excluded by the range test.
                is11 = (Utilities.IS_O_LAUNCHER && lastVersionCode <= 111)
                        || (Utilities.IS_P_LAUNCHER && lastVersionCode <= 97)
                        || (Utilities.IS_GN8_LAUNCHER && lastVersionCode <= 72)
                        || (Utilities.IS_GS8_LAUNCHER && lastVersionCode <= 14);
            }

            if (is11) {
                // The flag after this call is written once executeTask returns, whatever the
                // copy's outcome, so a failed copy is not attempted again.
                PrefsHelper.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Copy theme resources to the new path
                        String oldThemePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";
                        String newThemePath = launcher.getExternalFilesDir(null).getPath() + "/.ThemePlay/";
                        File oldThemeDir = new File(oldThemePath);
                        File newThemeDir = new File(newThemePath);
                        try {
                            // Theme files are only copied; the old theme folder is left where it
                            // is.
                            FileUtil.copyPath(oldThemeDir, newThemeDir);
                        } catch (Exception e) {
                        }

                        // Move the launcher folder from external storage to the base path
                        String oldLauncherPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "launcher_oro" + File.separator;
                        String newLauncherPath = FileUtil.getBasePath();

                        File oldLauncherDir = new File(oldLauncherPath);
                        File newLauncherDir = new File(newLauncherPath);
                        try {
                            if (oldLauncherDir.exists()) {
                                FileUtil.copyPath(oldLauncherDir, newLauncherDir);
                            }
                            // Runs even when the old folder does not exist; deleteFolder simply
                            // returns then. An existing old folder is kept unless every file was copied
                            // to another folder; when the base path is the old folder itself, nothing moves.
                            if (!oldLauncherDir.exists()
                                    || (!oldLauncherDir.equals(newLauncherDir) && isCopied(oldLauncherDir, newLauncherDir))) {
                                FileUtil.deleteFolder(oldLauncherPath);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new CharacterParser(1));
                // Set only on the migrating path. An install whose version fails the checks keeps
                // the flag unset and is checked again on each call.
                LauncherPrefs.putBoolean(launcher, "migrate_android_11", true);
            }
        }
    }

    /**
     * Copies a single file or a whole tree, creating missing directories. A target file that
     * already exists is never overwritten.
     */
    public static void copyPath(File sourcePath, File targetPath) { copyFile(sourcePath, targetPath); }

    /**
     * Recurses on the source. A directory gets its target created if absent and each child copied
     * under the same name. A plain file is copied only when its target does not exist yet.
     */
    private static void copyFile(File sourcePath, File targetPath) {
        if (sourcePath.isDirectory()) {
            if (!targetPath.exists()) {
                targetPath.mkdirs();
                sourcePath.toString();
                targetPath.toString();
            }
            // listFiles returns null for an unreadable directory, and then its contents are
            // silently skipped.
            File[] fileList = sourcePath.listFiles();
            if (fileList != null) {
                for(int i = 0; i < fileList.length; ++i) {
                    copyFile(fileList[i], new File(targetPath, fileList[i].getName()));
                }
            }
        } else if (!targetPath.exists()) {
            try {
                // createNewFile returns false when the file already exists, and then no bytes are
                // copied.
                if (targetPath.createNewFile()) {
                    FileInputStream fosfrom = new FileInputStream(sourcePath);
                    FileOutputStream fosto = new FileOutputStream(targetPath);
                    // 262144 bytes is a 256 KiB buffer. The loop ends when read returns -1 at end
                    // of file.
                    byte[] bt = new byte[262144];
                    int c;
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c);
                    }
                    sourcePath.toString();
                    targetPath.toString();
                    fosfrom.close();
                    fosto.flush();
                    fosto.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Judges a copy by structure and byte length only, never by content. An unreadable source
     * directory gives false, and an empty one gives true. Example: a 2048-byte source file matches
     * a 2048-byte target, but not a 1024-byte one or a missing one.
     */
    private static boolean isCopied(File sourcePath, File targetPath) {
        if (sourcePath.isDirectory()) {
            File[] fileList = sourcePath.listFiles();
            if (fileList == null) {
                return false;
            }
            for (File file : fileList) {
                if (!isCopied(file, new File(targetPath, file.getName()))) {
                    return false;
                }
            }
            return true;
        }
        // isFile is false for a missing target or a directory, so either case fails the check.
        return targetPath.isFile() && targetPath.length() == sourcePath.length();
    }

    /**
     * Computed on the first call and cached in packageVariantState for the life of the process, so
     * later calls ignore the launcher's package name. Dots are removed and the string is reversed
     * before it is compared, so only an exact match sets the state to 1.
     */
    public static boolean isVariantBuild(Launcher launcher) {
        if (packageVariantState == -1) {
            String compatPackageName = launcher.getPackageName().replace(".", "");
            String reversedPackageName = new StringBuffer(compatPackageName).reverse().toString();
            if (TextUtils.equals(reversedPackageName, "oerorehcnualmoc")
                    || TextUtils.equals(reversedPackageName, "rehcnualsyxalag02srehcnualmoc")
                    || TextUtils.equals(reversedPackageName, "rehcnualprehcnualmoc")
                    || TextUtils.equals(reversedPackageName, "31diordnarehcnualmoc")
                    || TextUtils.equals(reversedPackageName, "xallaraprehcnualmoc")
                    || TextUtils.equals(reversedPackageName, "etonrehcnualrehcnual")) {
                packageVariantState = 1;
            } else {
                packageVariantState = 0;
            }
        }
        return packageVariantState > 0;
    }

    /**
     * Deletes depth-first: plain files directly, subfolders by recursion, then the folder itself.
     * A path that does not exist is a no-op. Failed deletes are ignored, and a folder that still
     * holds anything stays behind because File.delete fails on a non-empty directory.
     */
    public static void deleteFolder(String lastFolder) {
        try {
            File folder = new File(lastFolder);
            if (folder.exists()) {
                try {
                    File[] files = new File(lastFolder).listFiles();
                    if (null != files) {
                        for (File file : files) {
                            if (file.isFile()) {
                                file.delete();
                            } else {
                                deleteFolder(file.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
                folder.delete();
            }
        } catch (Exception e) {

        }
    }

    public static String getBasePath() {
        // Built from LauncherApplication.ROOT_PATH and has no trailing separator, unlike the old
        // launcher path built during migration.
        return LauncherApplication.ROOT_PATH + File.separator + "launcher_oro";
    }

    /**
     * Returns the package names for the device's country, followed by the CN names not already
     * listed. A null context, a null asset manager or a missing asset gives an empty list. A
     * failure while parsing returns whatever was added before it.
     */
    public static ArrayList<String> readAssetsRankPkgFile(Context context) {
        ArrayList<String> rankList = new ArrayList<>();
        if (context == null) {
            return rankList;
        }
        AssetManager manager = context.getAssets();
        if (manager == null) {
            return rankList;
        }

        StringBuffer stringBuffer = null;

        InputStream stream = null;
        try {
            stream = manager.open("rank_100");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stream == null) {
            return rankList;
        }

        try {
            stringBuffer = new StringBuffer();
            ZipEntry zipEntry;
            // The asset is read as a zip. The lines of every file entry are decoded as GBK and
            // joined without separators into one string, so all entries together must form a
            // single JSON text.
            ZipInputStream zip = new ZipInputStream(stream);

            for (zipEntry = zip.getNextEntry(); zipEntry != null; zipEntry = zip.getNextEntry()) {
                if (zipEntry.isDirectory()) {
                    // It's a directory
                } else {
                    BufferedReader bf = new BufferedReader(new InputStreamReader(zip, "GBK"));
                    String oneLine;
                    while ((oneLine = bf.readLine()) != null) {
                        stringBuffer.append(oneLine);
                    }
                }
            }

            String json = new String(stringBuffer);
            boolean isAndroid13 = Utilities.ATLEAST_T;
            Locale locale = Locale.getDefault();
            String language = null;
            if (TextUtils.isEmpty(language)) {
                // The country is lowercased here and uppercased below, so a device country of "us"
                // or "US" both give the key "US".
                language = locale.getCountry().toLowerCase();
            }
            if (language == null) {
                language = "error";
            }
            // The upper-case country code is the JSON key
            String key = language.toUpperCase();

            if (!TextUtils.isEmpty(json)) {
                // Expected shape: a top-level object keyed by country code, where each value is an
                // object whose keys are package names. The values under those keys are never read.
                JSONObject jsonObject = new JSONObject(json);
                // Packages for the current country
                JSONObject appsObject = jsonObject.optJSONObject(key);
                // An absent country key gives no packages of its own, so only the CN ones follow.
                Iterator<String> iterator = appsObject != null ? appsObject.keys() : Collections.<String>emptyIterator();
                while (iterator.hasNext()) {
                    String pkgName = iterator.next();
                    rankList.add(pkgName);
                }
                // Then the CN packages not listed yet
                JSONObject appsObjectZh = jsonObject.optJSONObject("CN");
                Iterator<String> iteratorAll = appsObjectZh.keys();
                while (iteratorAll.hasNext()) {
                    String pkgName = iteratorAll.next();
                    // Duplicates are checked only in this second pass. Example: US keys {a, b} and
                    // CN keys {b, c} give [a, b, c].
                    if (!rankList.contains(pkgName)) {
                        rankList.add(pkgName);
                    }
                }
            }
        } catch (Exception e) {
        }

        return rankList;
    }

    /**
     * Replaces targetFolder with the contents of a zipped asset. The asset is opened before
     * anything is deleted, so a missing asset leaves an existing folder untouched.
     */
    public static void upZipInternalTheme(Context context, String assetsName, File targetFolder) {
        AssetManager manager = context.getAssets();
        if (manager == null) {
            return;
        }

        InputStream stream = null;
        try {
            stream = manager.open(assetsName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (stream == null) {
            return;
        }

        // Start from an empty target folder
        if (targetFolder.exists()) {
            FileUtil.deleteFolder(targetFolder.getAbsolutePath());
        }
        targetFolder.mkdirs();

        ZipEntry zipEntry;
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream(stream);
            for (zipEntry = zip.getNextEntry(); zipEntry != null; zipEntry = zip.getNextEntry()) {
                File file = new File(targetFolder, zipEntry.getName());
                // Skip entries that would end up outside the target folder
                try {
                    String canonicalPath = file.getCanonicalPath();
                    // An entry whose resolved path does not start with the target folder's path
                    // throws. The catch below turns that into a skip of that one entry, and
                    // extraction goes on with the next.
                    if (!canonicalPath.startsWith(targetFolder.getPath())) {
                        throw new SecurityException("Found Zip Path Traversal Vulnerability with " + canonicalPath);
                    }
                } catch (SecurityException e) {
                    continue;
                }
                // Directory entries create no folders; file entries are written to their names as
                // given, relative to targetFolder.
                if (zipEntry.isDirectory()) {
                    // Directory entries are skipped
                } else {
                    if (!targetFolder.exists()) {
                        targetFolder.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    zipEntry.getSize();

                    byte[] buffer = new byte[1024 * 8];
                    // zip.read returns only the current entry's bytes, then -1 at its end, so each
                    // loop writes exactly one entry through an 8 KiB buffer.
                    int num = zip.read(buffer);
                    while (num > 0) {
                        fos.write(buffer, 0, num);
                        num = zip.read(buffer);
                    }
                    fos.flush();
                    fos.close();
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // A caught exception stops extraction at the entry it hit, and files written before it
            // stay. Closing the ZipInputStream also closes the asset stream beneath it.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
