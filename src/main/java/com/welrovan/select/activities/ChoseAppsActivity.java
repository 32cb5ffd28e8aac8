/*
 * Starts with the components the caller already chose and lists every loaded app whose package
 * isn't in the hidden list, sorted by name. Tapping a row toggles its choice, up to mMaxCount.
 * selectedApps is the shared state: rows read it to draw check marks, the title shows its size
 * against the limit, and it is public. The OK and cancel listeners are each given this activity.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.util.ComponentKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.click.ClickActionListener;
import clicklisteners.ActionClickListener;

/**
 * Picks up to a given number of apps (hidden apps left out). OK returns the chosen components in
 * "intent_key_apps" (ActionClickListener kind 1); cancel returns nothing (ClickActionListener
 * kind 6).
 */
public class ChoseAppsActivity extends AppCompatActivity {
    /**
     * Intent keys that carry the values from startForResult to onCreate.
     */
    private static final String EXTRA_SELECTED = "extra_selected";
    private static final String EXTRA_HIDDEN_PKGS = "extra_hidden_pkgs";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MAX_COUNT = "extra_max_count";

    /**
     * A tap removes a component if present and otherwise adds it, so taps never add a second copy.
     */
    public ArrayList<ComponentName> selectedApps = new ArrayList<>();
    private final List<AppInfo> mApps = new ArrayList<>();
    /**
     * Stays Integer.MAX_VALUE, meaning no limit, when the intent lacks the extra.
     */
    private int mMaxCount = Integer.MAX_VALUE;
    private String mTitle;
    private TextView mTitleView;

    /**
     * keys are the ComponentKeys already chosen; hiddenApps the hidden packages ("a;b;").
     */
    public static void startForResult(Activity activity, ArrayList keys, String hiddenApps, String title,
                                      int requestCode, int maxCount) {
        // Accepts a raw list of ComponentKey or ComponentName items and turns both into
        // ComponentNames, which can travel as a parcelable list. Other items are skipped, and null
        // keys give an empty list.
        ArrayList<ComponentName> selected = new ArrayList<>();
        if (keys != null) {
            for (Object key : keys) {
                if (key instanceof ComponentKey) {
                    selected.add(((ComponentKey) key).componentName);
                } else if (key instanceof ComponentName) {
                    selected.add((ComponentName) key);
                }
            }
        }
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_HIDDEN_PKGS, hiddenApps);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps_activity);
        Intent intent = getIntent();
        ArrayList<ComponentName> selected = intent.getParcelableArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            selectedApps.addAll(selected);
        }
        mMaxCount = intent.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        String hidden = intent.getStringExtra(EXTRA_HIDDEN_PKGS);
        // Example: "a;b;" splits into [a, b], since String.split drops trailing empty strings. An
        // empty or null string hides nothing.
        List<String> hiddenPkgs = TextUtils.isEmpty(hidden) ? new ArrayList<String>() : Arrays.asList(hidden.split(";"));

        // Copies the model's list before iterating, so the loop works on a snapshot.
        for (AppInfo info : new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data)) {
            // Apps without a component are left out, since choices are kept by component.
            if (info.componentName != null && !hiddenPkgs.contains(info.componentName.getPackageName())) {
                mApps.add(info);
            }
        }
        // Sorting before the adapter is set keeps list positions equal to mApps indices, which the
        // click handler relies on.
        Collections.sort(mApps, LauncherModel.getAppNameComparator());

        mTitleView = findViewById(R.id.chose_apps_title);
        updateTitle();
        ListView list = findViewById(R.id.chose_apps_list);
        final AppsAdapter adapter = new AppsAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ComponentName cn = mApps.get(position).componentName;
            if (selectedApps.contains(cn)) {
                selectedApps.remove(cn);
            } else if (selectedApps.size() < mMaxCount) {
                selectedApps.add(cn);
            } else {
                Toast.makeText(this, getString(R.string.chose_apps_max, mMaxCount), Toast.LENGTH_SHORT).show();
            }
            // Both refreshes run after every tap, even a refused one.
            adapter.notifyDataSetChanged();
            updateTitle();
        });
        findViewById(R.id.chose_apps_cancel).setOnClickListener(new ClickActionListener(this, 6));
        findViewById(R.id.chose_apps_ok).setOnClickListener(new ActionClickListener(this, 1));
    }

    private void updateTitle() {
        String title = TextUtils.isEmpty(mTitle) ? "" : mTitle;
        // Example: title "Dock" with 2 chosen and a limit of 5 shows "Dock (2/5)". With no limit
        // the count is shown against 2147483647.
        mTitleView.setText(title + " (" + selectedApps.size() + "/" + mMaxCount + ")");
    }

    private final class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the list doesn't change after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only once, and its text and check state are set
            // again on every bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            AppInfo info = mApps.get(position);
            // The root of that platform layout is a CheckedTextView, which allows this cast.
            CheckedTextView text = (CheckedTextView) convertView;
            text.setText(info.title);
            text.setChecked(selectedApps.contains(info.componentName));
            return convertView;
        }
    }
}
