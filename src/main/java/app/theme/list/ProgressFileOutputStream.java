/*
 * Wraps FileOutputStream for a DownloadTask: each array write adds its length to the task's count
 * field and reports the running byte total through DownloadTask.reportProgress. The count grows
 * only after super.write returns, so a write that throws is neither counted nor reported.
 */
package app.theme.list;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ProgressFileOutputStream extends FileOutputStream {

    public final DownloadTask progress;

    public ProgressFileOutputStream(DownloadTask downloadtask, File file)
            throws FileNotFoundException
    {
        super(file);
        progress = downloadtask;
    }

    @Override
    public final void write(byte buffer[], int offset, int length) throws IOException
    {
        super.write(buffer, offset, length);
        DownloadTask downloadtask = progress;
        downloadtask.count += length;
        // Reports the total number of bytes written so far
        DownloadTask.reportProgress(downloadtask, new Integer[] {
                Integer.valueOf(downloadtask.count)
        });
    }
}
