/*
 * Holds flags for the platform API level and writeText, which replaces a file's contents with a
 * string.
 */
package app.io;

import android.os.Build;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.regex.Pattern;

public abstract class FileUtils {
    public static final boolean alwaysEnabled    = true;
    public static final boolean isApi27          = Build.VERSION.SDK_INT >= 27;
    public static final boolean isApi29          = Build.VERSION.SDK_INT >= 29;
    public static final boolean isApi30          = Build.VERSION.SDK_INT >= 30;

    static {
        // The compiled pattern is not kept
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
    }

    /**
     * Any exception is printed and swallowed, so callers get no signal that the write failed.
     * FileWriter encodes with the platform default charset.
     */
    public static void writeText(File file, String data) {
        try {
            // Parent directories are created only when the file is missing or could not be
            // deleted. After a successful delete the parent already exists.
            if(!file.exists() || !file.delete()) {
                file.getParentFile().mkdirs();
            }

            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(data);
            writer.flush();
            writer.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
