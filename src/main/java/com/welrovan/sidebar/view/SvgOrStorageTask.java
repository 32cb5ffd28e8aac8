/*
 * Runs one of two background jobs chosen by kind. For kind 0 it reads total and available memory
 * through WallpaperUtils, stores the total, used bytes and formatted used text on the target
 * StorageMemoryView, and then on the main thread shows them and sets the usage bar. For any other
 * kind it parses an SVG from the first stream passed to execute and hands the document to the
 * target SVGImageView. In the memory case the view's fields carry the results between the two
 * phases: doInBackground writes them off the main thread, and onPostExecute, which AsyncTask runs
 * afterwards, reads them.
 */
package com.welrovan.sidebar.view;

import android.graphics.drawable.ClipDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import theme.util.WallpaperUtils;
import views.StorageTextViews;

/**
 * Kind 0 computes the storage usage of a {@link StorageMemoryView};
 * any other kind parses an SVG stream for an {@link SVGImageView}.
 */
public final class SvgOrStorageTask extends AsyncTask {
    public final int kind;
    /**
     * Cast to StorageMemoryView or SVGImageView according to kind, so a view of the wrong type
     * makes the cast throw ClassCastException.
     */
    public final View target;

    public SvgOrStorageTask(int kind, View view) {
        this.kind = kind;
        this.target = view;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0:
                long totalMemory = WallpaperUtils.getTotalMemory();
                StorageMemoryView storageMemoryView = (StorageMemoryView) this.target;
                storageMemoryView.totalBytes = totalMemory;
                // Used bytes are the total minus what getAvailableMemory reports: with a total of
                // 4,000,000,000 and 1,000,000,000 available, usedBytes is 3,000,000,000.
                storageMemoryView.usedBytes = totalMemory - WallpaperUtils.getAvailableMemory(storageMemoryView.getContext());
                storageMemoryView.usedText = WallpaperUtils.formatFileSize(storageMemoryView.usedBytes);
                WallpaperUtils.formatFileSize(WallpaperUtils.getAvailableMemory(storageMemoryView.getContext()));
                // Case 0 returns nothing, because its results reach onPostExecute through the
                // view's fields.
                return null;
            default:
                // Only the first stream given to execute is read, so at least one must be passed
                // or index 0 throws.
                InputStream[] inputStreamArr = (InputStream[]) objArr;
                try {
                    return SVG.getFromInputStream(inputStreamArr[0]);
                } catch (SVGParseException e) {
                    Log.e("SVGImageView", "Parse error loading URI: " + e.getMessage());
                    // On a parse error the result is null, and onPostExecute leaves the view as it
                    // was.
                    return null;
                } finally {
                    // Closing runs after a successful parse and after a parse error alike, and an
                    // IOException from close is dropped so it cannot replace the result.
                    try {
                        inputStreamArr[0].close();
                    } catch (IOException unused) {
                    }
                }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0:
                // obj is always null here because case 0 returns null, and casting null to Integer
                // succeeds.
                Integer num = (Integer) obj;
                super.onPostExecute(num);
                StorageMemoryView storageMemoryView = (StorageMemoryView) this.target;
                StorageTextViews storageTextViews = storageMemoryView.textViews;
                // When no text views are bound, nothing is updated, the usage bar included.
                if (storageTextViews != null) {
                    String str = storageMemoryView.usedText;
                    storageTextViews.usedView.setText(str);
                    storageMemoryView.textViews.totalView.setText("/ " + WallpaperUtils.formatFileSize(storageMemoryView.totalBytes));
                    ClipDrawable clipDrawable = storageMemoryView.usageLevel;
                    if (clipDrawable != null) {
                        // ClipDrawable levels run from 0 to 10000, so the used fraction is scaled
                        // by 10000: 3,000,000,000 used of 4,000,000,000 gives 0.75 and level 7500,
                        // which shows three quarters of the bar.
                        clipDrawable.setLevel((int) ((float) storageMemoryView.usedBytes / storageMemoryView.totalBytes * 10000.0f));
                        return;
                    }
                    return;
                }
                return;
            default:
                SVG svgDocument = (SVG) obj;
                SVGImageView sVGImageView = (SVGImageView) this.target;
                // The parsed document is handed to the view, which refreshes; androidsvg refuses
                // null, so after a parse error nothing is handed on.
                if (svgDocument != null) {
                    sVGImageView.setSVG(svgDocument);
                }
                return;
        }
    }
}
