/*
 * Reads the item's id, component, current and original icons, and label from the starting intent,
 * shows them, and lets the user change them. Picking an image goes through ACTION_GET_CONTENT and
 * onActivityResult, which decodes the picture at the current icon's size. Reset swaps the original
 * bitmap back in and flags it. Nothing is sent until Save, which broadcasts the current state and
 * closes the screen; leaving any other way sends nothing.
 */
package com.welrovan.editlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovex.launcher.LauncherApplication;
import com.welrovan.oreo.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Edits the icon and label of an app or shortcut opened from its long-press popup. The icon can be
 * replaced by a picture from the gallery or reset to the original one; Save sends the result to
 * the launcher as "_editinfo_action" (icon_id, icon_title, icon_bitmap, isApplyInDrawer, isReset,
 * component_name).
 */
public class EditInfoActivity extends AppCompatActivity {
    public static final String ACTION_EDIT_INFO = "_editinfo_action";
    /**
     * Request code checked in onActivityResult to recognise the picker's answer.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * -1 when the intent carries no icon_id; it is sent back unchanged.
     */
    private long mIconId;
    private ComponentName mComponentName;
    private Bitmap mIconBitmap;
    private Bitmap mOriginBitmap;
    /**
     * True only while the shown icon is the reset original; a later pick clears it.
     */
    private boolean mIsReset;
    private ImageView mIconView;
    private EditText mTitleView;
    private CheckBox mApplyInDrawer;

    /** Where the edited icons are kept (the app's own storage). */
    public static String getStoragePath() {
        Context context = LauncherApplication.getContext();
        // With no application context this returns an empty string.
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_info_activity);
        Intent intent = getIntent();
        mIconId = intent.getLongExtra("icon_id", -1);
        mComponentName = intent.getParcelableExtra("component_name");
        mIconBitmap = intent.getParcelableExtra("icon_bitmap");
        mOriginBitmap = intent.getParcelableExtra("origin_bitmap");
        String title = intent.getStringExtra("icon_title");
        // In the drawer, or for a shortcut without a component, the change can't also go to the drawer.
        boolean launcherState = intent.getBooleanExtra("launcher_state", false);
        boolean isShortcut = intent.getBooleanExtra("is_shortcut", false);

        mIconView = findViewById(R.id.edit_info_icon);
        mTitleView = findViewById(R.id.edit_info_title);
        mApplyInDrawer = findViewById(R.id.edit_info_apply_drawer);
        mIconView.setImageBitmap(mIconBitmap);
        mTitleView.setText(title);
        // The checkbox is offered only for an app with a component that was not opened from the
        // drawer. sendResult reads this visibility, so a hidden box never counts.
        mApplyInDrawer.setVisibility(launcherState || isShortcut || mComponentName == null ? View.GONE : View.VISIBLE);

        findViewById(R.id.edit_info_pick).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                // Without an app that handles GET_CONTENT, startActivityForResult throws
                // ActivityNotFoundException, and a toast is shown instead.
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.edit_info_reset).setOnClickListener(v -> {
            // Without an original bitmap, Reset leaves both the icon and the flag as they were.
            if (mOriginBitmap != null) {
                mIconBitmap = mOriginBitmap;
                mIconView.setImageBitmap(mIconBitmap);
                mIsReset = true;
            }
        });
        Button save = findViewById(R.id.edit_info_save);
        save.setOnClickListener(v -> {
            sendResult();
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, and answers without a content Uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = decodeIcon(data.getData());
        if (picked == null) {
            Toast.makeText(this, R.string.edit_icon_go_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        mIconBitmap = picked;
        mIsReset = false;
        mIconView.setImageBitmap(mIconBitmap);
    }

    /** The picture, scaled to the size of the current icon. */
    private Bitmap decodeIcon(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // Scales to a square of the current icon's width, so a 1200x800 photo becomes 144x144
            // for a 144 px icon and non-square pictures are stretched. With no current icon, the
            // platform's app_icon_size is used.
            int size = mIconBitmap != null ? mIconBitmap.getWidth()
                    : getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
            return Bitmap.createScaledBitmap(bitmap, size, size, true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Tells the launcher the new icon and label, only to the launcher's own receiver. */
    private void sendResult() {
        Intent result = new Intent(ACTION_EDIT_INFO);
        result.setPackage(getPackageName());
        result.putExtra("icon_id", mIconId);
        result.putExtra("icon_title", mTitleView.getText().toString());
        result.putExtra("icon_bitmap", mIconBitmap);
        result.putExtra("isApplyInDrawer", mApplyInDrawer.getVisibility() == View.VISIBLE && mApplyInDrawer.isChecked());
        result.putExtra("isReset", mIsReset);
        result.putExtra("component_name", mComponentName);
        sendBroadcast(result);
    }
}
