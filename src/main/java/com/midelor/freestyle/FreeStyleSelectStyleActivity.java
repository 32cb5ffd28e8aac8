package com.midelor.freestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.oreo.R;

import freestyle.FreeStylePrefs;
import freestyle.FreeStyleWidgetHolder;

/**
 * The list of free-style styles. Opened for a widget just dropped (extra_is_drop_widget), the
 * pick is stored at once and the widget told to show it; opened from the settings, the pick goes
 * back to them as extra_style.
 */
public class FreeStyleSelectStyleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_style_select_style);
        // -1 when the caller passes no widget id.
        final int appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        final boolean isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        ListView listView = findViewById(R.id.freestyle_style_list);
        String[] names = getResources().getStringArray(R.array.freestyle_style_names);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (isDropWidget) {
                // The list position is the style id in both branches, so reordering
                // freestyle_style_names changes which style each row picks.
                FreeStylePrefs.saveStyle(this, appWidgetId, position);
                FreeStylePrefs.saveEnabled(this, appWidgetId, true);
                FreeStylePrefs.markSaved(this, appWidgetId);
                // Sent only after the prefs are written, so the widget reads the new style;
                // limited to this package.
                Intent created = new Intent(FreeStyleWidgetHolder.ACTION_FREE_STYLE_WIDGET_CREATE);
                created.setPackage(getPackageName());
                created.putExtra("appWidgetId", appWidgetId);
                sendBroadcast(created);
            }
            // Set for both kinds of caller before the list closes.
            Intent result = new Intent();
            result.putExtra("extra_style", position);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
