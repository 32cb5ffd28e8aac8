/*
 * Runs on AsyncTask's background thread. MediaMetadataRetriever opens the video and takes the
 * frame at time 0. The task creates dir when needed and writes the frame to dir/name as a
 * full-quality PNG. The result is that File, or null when no frame comes back or any step throws.
 */
package thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Saves the first frame of a video as a PNG thumbnail in dir under name.
 */
public final class VideoThumbnailTask extends AsyncTask<Void, Void, File> {
    public final String videoUrl;
    public final String dir;
    public final String name;

    public VideoThumbnailTask(String videoUrl, String dir, String name) {
        this.videoUrl = videoUrl;
        this.dir = dir;
        this.name = name;
    }

    @Override
    protected File doInBackground(Void... voids) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Anything starting with "http", so https too, goes through the overload that takes a
            // header map; every other string is treated as a local path.
            if (videoUrl.startsWith("http")) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File folder = new File(dir);
            // The mkdirs result is ignored: if the folder can't be made, opening the stream throws
            // and the catch returns null.
            folder.mkdirs();
            File file = new File(folder, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after either return, so the retriever is always released; a failure here is
            // swallowed so it can't replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
