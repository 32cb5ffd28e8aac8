package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.Intent;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.StorageManageActivity;

/**
 * Storage card: a usage ring and the free space; the sidebar refreshes it on each open. A tap
 * opens the storage manager.
 */
public class StorageManageView extends BaseContainer {
    public final Context context;
    public final TextView usageText;
    public final SpaceUsageDrawable storageImage;
    public String lastSizeText;
    public long usedSpace;
    public long totalSpace;

    public StorageManageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.storage_card_view, this);
        usageText = (TextView) findViewById(R.id.storage_usage_text);
        storageImage = new SpaceUsageDrawable(context);
        ((ImageView) findViewById(R.id.storage_ring)).setImageDrawable(storageImage);
        setOnClickListener(v -> {
            Intent intent = new Intent(context, StorageManageActivity.class);
            // The context need not be an activity, and starting an activity from a non-activity
            // context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    /** Reads the volume at path: keeps its used and total bytes and returns the free bytes. */
    public long getSpaceBytes(String path) {
        StatFs statFs = new StatFs(path);
        // The long getters keep block count times block size in long range on large volumes.
        long blockSize = statFs.getBlockSizeLong();
        totalSpace = statFs.getBlockCountLong() * blockSize;
        // Available blocks are those apps may use, so space reserved for the system counts as used
        // here.
        long free = statFs.getAvailableBlocksLong() * blockSize;
        usedSpace = totalSpace - free;
        return free;
    }
}
