/*
 * Lets the user pick photos for the source and clear them. Database work runs on a single-thread
 * executor, and each result is posted to the main-thread handler. reload refreshes the photo list,
 * idMap, the empty view and the activity result. Picked URIs first get persistable read permission
 * and are then inserted on the executor, followed by a reload. Clearing runs SharedRunnable kind
 * 18 on the executor and then reloads. Because one thread runs these tasks in order, each reload
 * sees the inserts or clearing queued before it.
 */
package com.welrovan.auto.wallpaper.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.helper.widget.SharedRunnable;

import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chooses the photos of the "My photos" source: shows them in a grid, adds photos picked in the
 * system's document picker (keeping access to them) and clears them all (SharedRunnable kind 18). It
 * answers RESULT_OK while photos are chosen.
 */
public class GallerySettingsActivity extends AppCompatActivity {
    /**
     * This request code is checked again in onActivityResult.
     */
    private static final int REQUEST_CHOOSE_PHOTOS = 1;

    /** Grid position to chosen photo row id, as last shown. */
    public static final SparseIntArray idMap = new SparseIntArray();

    /**
     * A single thread runs inserts, clearing and reloads in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and changed only on the main thread, by posted reloads and by the adapter.
     */
    private final List<ChosenPhoto> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_settings_activity);
        GridView grid = findViewById(R.id.gallery_photo_grid);
        emptyView = findViewById(R.id.gallery_empty);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        findViewById(R.id.gallery_add_photos).setOnClickListener(v -> choosePhotos());
        findViewById(R.id.gallery_clear_photos).setOnClickListener(v ->
                executor.execute(() -> {
                    // This runs synchronously on the executor thread, so the reload that follows
                    // sees its effect.
                    new SharedRunnable(this, 18).run();
                    reload();
                }));
        // The first load runs off the main thread, and the grid stays empty until it finishes.
        executor.execute(this::reload);
    }

    private void choosePhotos() {
        // ACTION_OPEN_DOCUMENT returns document URIs that can take persistable permissions.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTOS);
        } catch (android.content.ActivityNotFoundException e) {
            // When no picker app exists, a toast is shown instead of crashing.
            android.widget.Toast.makeText(this, R.string.gallery_no_picker, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData and a single pick as getData, so ClipData is
        // checked first.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            try {
                // A persistable grant lets GalleryArtSource read the photo after the app restarts.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // Access lasts until the app stops; the photo is kept all the same.
            }
        }
        executor.execute(() -> {
            ChosenPhotoDao dao = GalleryDatabase.getInstance(this).chosenPhotoDao();
            for (Uri uri : uris) {
                // Inserting a URI that is already chosen is ignored, so picking it again adds no
                // duplicate.
                dao.insert(uri);
            }
            reload();
        });
    }

    /** Reads the photos (off the main thread) and shows them. */
    private void reload() {
        final List<ChosenPhoto> list = GalleryDatabase.getInstance(this).chosenPhotoDao().getAll();
        // The list, adapter and views are changed on the main thread through this post.
        handler.post(() -> {
            photos.clear();
            photos.addAll(list);
            idMap.clear();
            // For example, if rows with ids 4 and 7 are shown, idMap becomes 0→4 and 1→7.
            for (int i = 0; i < list.size(); i++) {
                idMap.put(i, (int) list.get(i).id);
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            // The last reload before the activity finishes decides the result: RESULT_OK with at
            // least one photo, RESULT_CANCELED with none.
            setResult(list.isEmpty() ? RESULT_CANCELED : RESULT_OK);
        });
    }

    @Override
    protected void onDestroy() {
        // Pending UI posts are dropped. shutdown still lets already queued database tasks finish.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        super.onDestroy();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return photos.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Grid cells are reused when the recycled view is already an ImageView.
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = getResources().getDimensionPixelSize(R.dimen.gallery_photo_size);
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A photo whose read permission was lost shows as a blank cell instead of crashing the
            // grid.
            try {
                view.setImageURI(photos.get(position).uri);
            } catch (SecurityException e) {
                view.setImageDrawable(null);
            }
            return view;
        }
    }
}
