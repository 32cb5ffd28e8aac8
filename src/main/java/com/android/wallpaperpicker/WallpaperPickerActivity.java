package com.android.wallpaperpicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrovan.oreo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.icon.ChangeIconHelper;
import clicklisteners.ActionClickListener;
import clicklisteners.WallpaperPickerClickListener;
import model.TaggedHolder;
import ui.ActivityReleaser;
import wallpaper.ScaleProvider;
import wallpaper.crop.CropLoadRequest;
import wallpaperdb.SavedImagesDatabase;
import wallpaperitems.StoreItemTag;
import wallpaperitems.ThemePreviewView;

/**
 * The system-style wallpaper picker (it answers SET_WALLPAPER): a strip of the saved pictures and a
 * tile that opens the gallery. A tapped tile loads into the crop view; the set button sets it as
 * wallpaper (a gallery picture is kept among the saved ones). The preview button lays a mock home
 * screen over the picture.
 */
public class WallpaperPickerActivity extends WallpaperCropActivity {
    /**
     * The request code of the gallery pick, matched in onActivityResult.
     */
    public static final int IMAGE_PICK = 5;
    /** The float extra the home screen passes: how far it is scrolled, 0 (left) to 1 (right). */
    public static final String EXTRA_WALLPAPER_OFFSET = "com.android.launcher3.WALLPAPER_OFFSET";
    /**
     * Lives under getFilesDir and holds the copies and thumbnails that SavedImagesDatabase names.
     */
    private static final String SAVED_DIR = "saved_wallpapers";

    /** Where the home screen was scrolled; the wallpaper's visible part is taken there. */
    public float wallpaperOffset;
    /** The selected tile (its tag is a StoreItemTag), or null. */
    public View selectedTile;
    /** The bottom panel with the tiles; hidden while the picture is being set. */
    public View tileStrip;
    /** The scroll view of the tiles. */
    public HorizontalScrollView tileScroll;
    /** The panel's tile row (stripBar) and the preview button (previewButton), shown while choosing. */
    public View stripBar;
    public View previewButton;
    /** The tip under the tiles, dropped once a preview was opened. */
    public View stripTip;
    /** The container the preview is inserted into, under its buttons. */
    public ViewGroup previewContainer;
    /** While previewing: the close button, title, caption and set button. */
    public View previewCloseButton;
    public View previewTitle;
    public View previewCaption;
    public View previewSetButton;
    /** The tip shown while the picture is looked at alone. */
    public View aloneTip;
    /** homePreviewShown: the mock home screen is shown; pictureShownAlone: the picture is shown alone. */
    public boolean homePreviewShown;
    public boolean pictureShownAlone;
    /** The saved pictures (value1 is the SavedImagesDatabase). */
    public TaggedHolder savedImages;
    private LinearLayout tileList;

    @Override
    protected void init() {
        setContentView(R.layout.wallpaper_picker_activity);
        // Defaults to 0.5, the centre, when the home screen passed no offset.
        wallpaperOffset = getIntent().getFloatExtra(EXTRA_WALLPAPER_OFFSET, 0.5f);
        cropView = findViewById(R.id.wallpaper_crop_image);
        progressView = findViewById(R.id.wallpaper_loading);
        cropHint = findViewById(R.id.wallpaper_crop_hint);
        tileStrip = findViewById(R.id.wallpaper_strip);
        tileScroll = findViewById(R.id.wallpaper_scroll);
        tileList = findViewById(R.id.wallpaper_list);
        stripBar = findViewById(R.id.wallpaper_strip_bar);
        previewButton = findViewById(R.id.wallpaper_preview_button);
        stripTip = findViewById(R.id.wallpaper_strip_tip);
        previewContainer = findViewById(R.id.wallpaper_preview_container);
        previewCloseButton = findViewById(R.id.wallpaper_preview_close);
        previewTitle = findViewById(R.id.wallpaper_preview_title);
        previewCaption = findViewById(R.id.wallpaper_preview_caption);
        previewSetButton = findViewById(R.id.wallpaper_preview_apply);
        aloneTip = findViewById(R.id.wallpaper_alone_tip);

        setWallpaperButton = findViewById(R.id.wallpaper_set_button);
        setWallpaperButton.setEnabled(false);
        setWallpaperButton.setOnClickListener(new WallpaperPickerClickListener(this, 0));
        previewSetButton.setOnClickListener(new WallpaperPickerClickListener(this, 0));
        // Kind 1 is also what a tap on the picture shown alone runs.
        previewButton.setOnClickListener(new WallpaperPickerClickListener(this, 1));
        previewCloseButton.setOnClickListener(new ActionClickListener(this, 0));
        // Tapping the picture shown alone returns to the tiles; a long press shows it alone.
        cropView.setOnClickListener(view -> {
            if (pictureShownAlone) {
                new WallpaperPickerClickListener(this, 1).onClick(view);
            }
        });
        // Returns false when nothing changes, so the long press is not consumed.
        cropView.setOnLongClickListener(view -> showPictureAlone());

        savedImages = new TaggedHolder(this);
        // The gallery tile goes first. addTile inserts at index 1, so saved pictures end up in
        // reverse order after it.
        addPickImageTile();
        for (SavedImagesDatabase.Entry entry : ((SavedImagesDatabase) savedImages.value1).getImages()) {
            File image = new File(getSavedDir(), entry.image);
            // An entry whose picture file is gone gets no tile, but its row is kept.
            if (image.exists()) {
                // A thumbnail that fails to decode gives null, and addTile then decodes one
                // itself.
                addTile(BitmapFactory.decodeFile(new File(getSavedDir(), entry.thumbnail).getPath()),
                        new StoreItemTag(image));
            }
        }
    }

    /**
     * Keeps the panel's set button and the preview's set button in step.
     */
    public void setWallpaperButtonEnabled(boolean enabled) {
        setWallpaperButton.setEnabled(enabled);
        previewSetButton.setEnabled(enabled);
    }

    /** Inflates the preview into parent (attached when attachToRoot) and fills it. */
    public View inflatePreview(ViewGroup parent, ThemePreviewView preview, boolean attachToRoot) {
        // Inflated unattached, so the preview is bound before it is added.
        View view = LayoutInflater.from(this).inflate(preview.layoutId, parent, false);
        preview.bind(view);
        if (attachToRoot) {
            parent.addView(view);
            return parent;
        }
        return view;
    }

    @Override
    protected void onLoadEnded(CropLoadRequest request) {
        // A picture that fails leaves the picker open, unlike the crop screen.
        if (request.source.loadState != 2) {
            Toast.makeText(this, R.string.wallpaper_load_fail, Toast.LENGTH_LONG).show();
        }
    }

    /** Takes the wallpaper-sized part of the picture where the home screen was scrolled. */
    @Override
    protected Bitmap fitToWallpaper(Bitmap bitmap, PointF size) {
        Bitmap scaled = super.fitToWallpaper(bitmap, size);
        int width = Math.round(size.x);
        int height = Math.round(size.y);
        // Already within the wallpaper size, so there is nothing to crop.
        if (scaled.getWidth() <= width && scaled.getHeight() <= height) {
            return scaled;
        }
        ScaleProvider scaleProvider = new ChangeIconHelper(this, 6);
        // Clamped to 0..1; 0 keeps the left edge and 1 keeps the right edge.
        float offset = Math.max(0f, Math.min(1f, scaleProvider.getWallpaperOffset()));
        width = Math.min(width, scaled.getWidth());
        height = Math.min(height, scaled.getHeight());
        // For example, 2160 wide cut to 1080 at offset 0.5 starts at x 540.
        int left = Math.round(offset * (scaled.getWidth() - width));
        // The crop is always centred vertically.
        int top = (scaled.getHeight() - height) / 2;
        return Bitmap.createBitmap(scaled, left, top, width, height);
    }

    /**
     * Keeps a gallery picture among the saved ones: a copy of it and a thumbnail from its loaded
     * preview go to the files folder, and a row names them.
     */
    public void saveImage(final Uri uri) {
        // The current request is read on the main thread, before the work moves to the loader.
        CropLoadRequest request = currentLoadRequest;
        final Bitmap preview = request != null && request.result != null && request.result.getPreview() != null
                ? request.result.getPreview().getBitmap() : null;
        // Without a loaded preview nothing is saved, not even the copy.
        if (preview == null) {
            return;
        }
        int thumbSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_picker_tile_size);
        final Bitmap thumbnail = Bitmap.createScaledBitmap(preview, thumbSize,
                Math.max(1, thumbSize * preview.getHeight() / preview.getWidth()), true);
        final SavedImagesDatabase db = (SavedImagesDatabase) savedImages.value1;
        loaderHandler.post(() -> {
            // One stamp links the picture and thumbnail names.
            String stamp = Long.toString(System.currentTimeMillis());
            String imageName = "wallpaper_" + stamp + ".jpg";
            String thumbName = "wallpaper_thumb_" + stamp + ".png";
            File dir = getSavedDir();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(uri);
                // openInputStream can return null; nothing is written then.
                if (in == null) {
                    return;
                }
                out = new FileOutputStream(new File(dir, imageName));
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                // Closed here so the variable can take the thumbnail stream; finally closes
                // whichever one is open last.
                out.close();
                out = new FileOutputStream(new File(dir, thumbName));
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The row is added only after both files are written.
                db.addImage(thumbName, imageName);
            } catch (IOException e) {
                // On failure the copy of the picture is removed, and no row was added.
                new File(dir, imageName).delete();
            } finally {
                ActivityReleaser.closeQuietly(in);
                ActivityReleaser.closeQuietly(out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The new tile has no thumbnail, so one is decoded from the uri; the click selects it
            // and loads it at once.
            View tile = addTile(null, new StoreItemTag(data.getData()));
            tile.performClick();
        }
    }

    private File getSavedDir() {
        File dir = new File(getFilesDir(), SAVED_DIR);
        // Runs on every call; mkdirs does nothing when the folder exists.
        dir.mkdirs();
        return dir;
    }

    private void addPickImageTile() {
        View tile = getLayoutInflater().inflate(R.layout.wallpaper_picker_item, tileList, false);
        ((ImageView) tile.findViewById(R.id.wallpaper_image)).setImageResource(R.drawable.wallpaper_picker_pick_image);
        tile.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, IMAGE_PICK);
        });
        tileList.addView(tile);
    }

    /** Adds a picture tile right after the gallery tile; a tap selects and loads it. */
    private View addTile(Bitmap thumbnail, StoreItemTag tag) {
        View tile = getLayoutInflater().inflate(R.layout.wallpaper_picker_item, tileList, false);
        ImageView image = tile.findViewById(R.id.wallpaper_image);
        if (thumbnail != null) {
            image.setImageBitmap(thumbnail);
        } else {
            image.setImageBitmap(decodeThumbnail(tag.uri));
        }
        tile.setTag(tag);
        tile.setOnClickListener(view -> {
            if (selectedTile != null) {
                selectedTile.setSelected(false);
            }
            // Only one tile is selected at a time.
            selectedTile = view;
            view.setSelected(true);
            ((StoreItemTag) view.getTag()).select(this);
        });
        // Index 1 keeps the gallery tile first, with the newest picture right after it.
        tileList.addView(tile, 1);
        return tile;
    }

    /** The picture at uri decoded at about the tile size, or null when it can't be read. */
    private Bitmap decodeThumbnail(Uri uri) {
        int tileSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_picker_tile_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the stream is opened again for the real decode.
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Picks the largest power of two that keeps the shorter side at least the tile size.
            // For example, 3000×4000 with tile 200 gives 8, so the short side is 375.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= tileSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Shows the loaded picture without the panel; a tap on it brings the panel back. */
    private boolean showPictureAlone() {
        // Not while the home preview or the picture alone is showing, and not before a picture has
        // loaded.
        if (homePreviewShown || pictureShownAlone || currentLoadRequest == null || currentLoadRequest.result == null) {
            return false;
        }
        stripBar.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
        previewTitle.setVisibility(View.VISIBLE);
        previewCaption.setVisibility(View.VISIBLE);
        aloneTip.setVisibility(View.VISIBLE);
        previewSetButton.setVisibility(View.VISIBLE);
        pictureShownAlone = true;
        return true;
    }
}
