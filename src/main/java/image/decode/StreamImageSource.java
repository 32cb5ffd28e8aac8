package image.decode;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.example.search.SearchActivity;
import com.welrovan.oreo.R;

import common.AppUtils;
import appinfo.AppInfo2;
import engine.Engine;
import engine.EngineJob;
import headers.HeaderParserUtils;
import popup.ActionClickListener;
import recycle.ArrayPool;
import request.ResourceCallback;
import search.AppItemHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The constructor chosen fixes the role: a buffered-stream image source, a search-result action
 * handler, or an engine and job holder.
 */
public final class StreamImageSource
        implements DispatcherDefaults,
        ActionClickListener {
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final int getOrientation() throws IOException {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.android.billingclient.api.q_2) this.second).b;
        // Each read resets the stream to its mark, so orientation, type and decode all start from
        // the same position.
        stream.reset();
        return HeaderParserUtils.getOrientation(stream, (ArrayList) this.first, (ArrayPool) this.third);
    }

    @Override
    public final Bitmap decodeBitmap(BitmapFactory.Options decodeBounds) throws IOException {
        com.android.billingclient.api.q_2 pipeline = (com.android.billingclient.api.q_2) this.second;
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) pipeline.b;
        stream.reset();
        return BitmapFactory.decodeStream(stream, null, decodeBounds);
    }
    @Override
    public final void markLimit() {
        com.android.billingclient.api.q_2 pipeline = (com.android.billingclient.api.q_2) this.second;
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) pipeline.b;
        synchronized (stream) {
            // Makes the mark survive reading the whole current buffer, so later reset() calls
            // still return to it.
            stream.marklimit = stream.buf.length;
        }
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType() throws IOException {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((com.android.billingclient.api.q_2) this.second).b;
        stream.reset();
        return HeaderParserUtils.getType(stream, (ArrayList) this.first, (ArrayPool) this.third);
    }

    @Override
    public void onActionClick(int n) {
        // 100 sends the app to the desktop, 103 asks for its position; other codes do nothing.
        if (n != 100) {
            if (n == 103) {
                Intent intent = ((AppInfo2) this.second).intent;
                ComponentName componentName = intent.getComponent();
                SearchActivity searchActivity = (SearchActivity) this.third;
                // The positioning broadcast is sent only when a component exists and the activity
                // check passes; otherwise an error toast shows.
                if (componentName != null && androidx.core.graphics.b.x(searchActivity)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(searchActivity.getPackageName() + ".ACTION_PISITIONING");
                    intent2.putExtra("componentName", componentName).setPackage(((AppItemHolder) this.first).context.getPackageName());
                    // This setPackage replaces the one set on the line before, so the broadcast
                    // goes to the activity's own package.
                    intent2.setPackage(searchActivity.getPackageName());
                    searchActivity.sendBroadcast(intent2);
                    searchActivity.finish();
                    return;
                }
                Toast.makeText((SearchActivity) this.third, "Error", 0).show();
            }
        } else {
            ComponentName componentName = ((AppInfo2) this.second).intent.getComponent();
            if (componentName != null) {
                SearchActivity searchActivity = (SearchActivity) this.third;
                AppItemHolder holder = (AppItemHolder) this.first;
                Intent intent2 = new Intent();
                intent2.setAction(searchActivity.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                intent2.putExtra("componentName", componentName.toString()).setPackage(holder.context.getPackageName());
                intent2.setPackage(searchActivity.getPackageName());
                searchActivity.sendBroadcast(intent2);
                Toast.makeText(holder.context, R.string.send_to_desktop_success, 0).show();
            }
        }
    }

    public StreamImageSource(AppItemHolder holder, AppInfo2 appInfo, SearchActivity activity) {
        this.first = holder;
        this.second = appInfo;
        this.third = activity;
    }

    public StreamImageSource(InputStream inputStream, ArrayList list, ArrayPool arrayPool) {
        // A null pool or parser list fails here, before the stream wrapper is built.
        AppUtils.checkNotNull(arrayPool, "Argument must not be null");
        this.third = arrayPool;
        AppUtils.checkNotNull(list, "Argument must not be null");
        this.first = list;
        this.second = new com.android.billingclient.api.q_2(inputStream, arrayPool);
    }

    public StreamImageSource(Engine loadEngine, ResourceCallback decodeJob, EngineJob engineJob) {
        this.first = loadEngine;
        this.third = decodeJob;
        this.second = engineJob;
    }
}
