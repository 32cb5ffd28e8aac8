/*
 * Wires the corner settings screen to the overlay. Each control reads its start value from the
 * default shared preferences and hands changes to a listener class. The overlay held by
 * FloatingWindowManager is shown only when the corners are enabled and drawing over apps is
 * allowed. A receiver for this package's action_enable_corner broadcast lives from onCreate to
 * onDestroy.
 */
package rounded.corners.roundcorner;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SideBarSwitchListener;

import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorSelectionListener;
import app.themestore.ThemeDialogClickListener;
import app.themestore.ThemeEventReceiver;
import dorvenia.ActionClickListener;
import dorvenia.CornerAdapter;
import dorvenia.CornerColorChangeListener;
import dorvenia.CornerRadiusSeekListener;
import dorvenia.FloatingWindowManager;

/**
 * Settings screen of the rounded screen corners: the on/off switch, the radius, the corners to
 * round, their colour and style, and a link to the launcher's store page.
 */
public class MainActivity extends AppCompatActivity {
    public SwitchCompat cornerSwitch;
    public FloatingWindowManager floatingWindowManager;
    /**
     * The overlay drawn in the corners; update(corners, radius, color) reloads what changed.
     */
    public CornerView controller;
    public AlertDialog downloadDialog;
    private SeekBar radiusSeekBar;
    private View cornersRow;
    private View colorRow;
    private View styleRow;
    private ThemeEventReceiver enableReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_corner);
        floatingWindowManager = FloatingWindowManager.getInstance(this);
        controller = floatingWindowManager.cornerView;

        boolean enabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("pref_enable_corner", false);
        cornerSwitch = findViewById(R.id.switch_corner);
        cornerSwitch.setChecked(enabled);
        // The current state is set before the listener is attached, so restoring it does not fire
        // the listener.
        cornerSwitch.setOnCheckedChangeListener(new SideBarSwitchListener(this, 1));

        TextView radiusLabel = findViewById(R.id.tv_corner_radius);
        radiusSeekBar = findViewById(R.id.seek_corner_radius);
        // Same key and default (10) that CornerView reads, so the bar starts at the radius the
        // overlay draws.
        int radius = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("pref_corner_radius", 10);
        radiusSeekBar.setProgress(radius);
        // radius + "" shows the number itself; setText given a bare int would take it as a string
        // resource id.
        radiusLabel.setText(radius + "");
        radiusSeekBar.setOnSeekBarChangeListener(new CornerRadiusSeekListener(this, radiusLabel));

        cornersRow = findViewById(R.id.ll_choose_corner);
        cornersRow.setOnClickListener(v -> showCornersDialog());
        colorRow = findViewById(R.id.ll_corner_color);
        colorRow.setOnClickListener(v -> showColorDialog());
        styleRow = findViewById(R.id.ll_corner_style);
        styleRow.setOnClickListener(v -> startActivity(new Intent(this, CornerStyleActivity.class)));
        findViewById(R.id.tv_more_apps).setOnClickListener(v -> showDownloadDialog());

        // Must follow the findViewById calls above, since it touches the bar and the three rows.
        setCornerEnabled(enabled);
        // Below API 25 the overlay is shown without checking Settings.canDrawOverlays; from 25 on
        // it needs that permission.
        if (enabled && (Build.VERSION.SDK_INT < 25 || Settings.canDrawOverlays(this))) {
            floatingWindowManager.show();
        }

        enableReceiver = new ThemeEventReceiver(this, 1);
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_enable_corner");
        // From API 33 the receiver is registered RECEIVER_NOT_EXPORTED, so only broadcasts from
        // this app or the system reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(enableReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(enableReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(enableReceiver);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * The radius, corner, colour and style settings can be changed only while the corners are on.
     */
    public void setCornerEnabled(boolean enabled) {
        radiusSeekBar.setEnabled(enabled);
        cornersRow.setEnabled(enabled);
        colorRow.setEnabled(enabled);
        styleRow.setEnabled(enabled);
    }

    private void showCornersDialog() {
        // The list shows the corner_positions names. OK hands the adapter to
        // ThemeDialogClickListener of kind 1, and cancel just closes the dialog.
        CornerAdapter adapter = new CornerAdapter(this, getResources().getStringArray(R.array.corner_positions));
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        new AlertDialog.Builder(this).setTitle(R.string.choose_corners).setView(listView)
                .setPositiveButton(android.R.string.ok, new ThemeDialogClickListener(1, this, adapter))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void showColorDialog() {
        CornerColorChangeListener listener = new CornerColorChangeListener(this);
        // The picker opens on the saved colour, opaque black when none is saved, and a pick goes
        // through the listener's onPreferenceChange with no Preference.
        int color = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("pref_corner_color", 0xFF000000);
        ColorPickerDialog.show(this, color, false, new ColorSelectionListener() {
            @Override
            public void onColorSelected(int selected) {
                listener.onPreferenceChange(null, selected);
            }
        });
    }

    private void showDownloadDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_corner_download, null);
        // Stored in the field so onDestroy can dismiss it; each tap builds a new dialog that
        // replaces the previous one.
        downloadDialog = new AlertDialog.Builder(this).setView(content).create();
        content.findViewById(R.id.btn_download).setOnClickListener(new ActionClickListener(0, this, downloadDialog));
        downloadDialog.show();
    }
}
