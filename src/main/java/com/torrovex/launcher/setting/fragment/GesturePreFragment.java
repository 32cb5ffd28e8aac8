/*
 * Gesture settings screen: each gesture preference opens an app chooser on click and shows a
 * summary built from its stored action number. setAllGestureSummary recomputes every summary in
 * onCreate and again in onResume, so values changed while the chooser activity was in front show
 * up on return. setGestureSummary turns an action number into text: 8 shows a stored shortcut's
 * name, 7 a stored app's label unless its package is in the hidden-apps list, and any other number
 * its entry in the action entries array. When the host SettingsActivity reports isCharge() false,
 * the non-swipe gestures also get the prime click handling.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.dock.LauncherUtils;
import app.launcher.helpers.PrefsHelper;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.gesture.AppChooserActivity;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.setting.SettingsActivity;

import java.net.URISyntaxException;

public class GesturePreFragment extends SettingPreFragment {
    /**
     * Each field stays null when its key is missing from the inflated XML, which is why the
     * listener setup and summary refresh check each one.
     */
    private Preference pref_gesture_desktop_double_tap;
    private Preference pref_gesture_pinch_in;
    private Preference pref_gesture_pinch_out;
    private Preference pref_gesture_swipe_down;
    private Preference pref_gesture_swipe_up;
    private Preference pref_gesture_two_fingers_down;
    private Preference pref_gesture_two_fingers_rotate_ccw;
    private Preference pref_gesture_two_fingers_rotate_cw;
    private Preference pref_gesture_two_fingers_up;

    /**
     * Rereads every gesture's stored action and refreshes its summary. Each block has its own
     * default for when nothing is stored, for example "2" for swipe down and "5" for swipe up, and
     * passes the matching "_string" key that setGestureSummary uses for app choices.
     */
    private void setAllGestureSummary() {

        // Display strings indexed by action number, shared by every setGestureSummary call below.
        String[] gestureString = getResources().getStringArray(R.array.pref_gesture_action_entries);
        //swipe_down
        if (pref_gesture_swipe_down != null) {
            // Only exceptions thrown inside setGestureSummary reach the fallback; the parse runs
            // before the try.
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_swipe_down","2"));
            try {
                setGestureSummary(getActivity(), gestureInt, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, gestureString);
            } catch (Exception e) {
                // An action number at or past the length of gestureString throws
                // ArrayIndexOutOfBoundsException in setGestureSummary, so the summary is redrawn
                // as entry 0.
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_down_string", pref_gesture_swipe_down, gestureString);
            }
        }
        //swipe_up
        if (pref_gesture_swipe_up != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_swipe_up","5"));
            try {
                setGestureSummary(getActivity(), gestureInt, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0, "pref_gesture_swipe_up_string", pref_gesture_swipe_up, gestureString);
            }
        }
        //pinch_in
        if (pref_gesture_pinch_in != null) {
            // Pinch in and desktop double tap both default to "13", so their defaults show their
            // own text only if the entries array holds at least 14 items; otherwise they fall back
            // to entry 0.
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_pinch_in", "13"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_pinch_in_string", pref_gesture_pinch_in,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_pinch_in_string", pref_gesture_pinch_in, gestureString);
            }
        }
        //pinch_out
        if (pref_gesture_pinch_out != null) {
            // Pinch out, two-finger down and both rotations default to "0", which shows entry 0
            // directly.
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_pinch_out","0"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_pinch_out_string", pref_gesture_pinch_out,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_pinch_out_string", pref_gesture_pinch_out, gestureString);
            }
        }
        //desktop double tap
        if (pref_gesture_desktop_double_tap != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_desktop_double_tap","13"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_desktop_double_tap_string", pref_gesture_desktop_double_tap, gestureString);
            }
        }
        //two fingers up
        if (pref_gesture_two_fingers_up != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_two_fingers_up","1"));

            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_two_fingers_up_string", pref_gesture_two_fingers_up, gestureString);
            }
        }
        //two fingers down
        if (pref_gesture_two_fingers_down != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_two_fingers_down","0"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_two_fingers_down_string", pref_gesture_two_fingers_down, gestureString);
            }
        }
        //two fingers rotate ccw
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_two_fingers_rotate_ccw","0"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_two_fingers_rotate_ccw_string", pref_gesture_two_fingers_rotate_ccw, gestureString);
            }
        }
        //two fingers rotate cw
        if (pref_gesture_two_fingers_rotate_cw != null) {
            int gestureInt = Integer.parseInt(LauncherPrefs.getStringCustomDefault(getActivity(), "pref_gesture_two_fingers_rotate_cw","0"));
            try {
                setGestureSummary(getActivity(), gestureInt,"pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw,gestureString);
            } catch (Exception e) {
                setGestureSummary(getActivity(), 0,"pref_gesture_two_fingers_rotate_cw_string", pref_gesture_two_fingers_rotate_cw, gestureString);
            }
        }
    }

    /**
     * Sets pref's summary for one action. gestureString is indexed directly, so an out-of-range
     * action throws to the caller, while failures in the action 7 branch are swallowed and leave
     * the summary unchanged.
     */
    public static void setGestureSummary(Activity activity, int gestureAction, String SubPreferenceKey, Preference pref, String[] gestureString) {
        String summary;
        // Hidden app packages arrive as one ";"-separated string and are split into entries to
        // compare with the chosen app's package.
        String[] hideApps = PrefsHelper.getHideAppsPkg(activity).split(";");
        boolean isFavorite = false;
        if (gestureAction != 8) {
            if (gestureAction != 7) {
                // Plain actions show their own entry, e.g. action 2 shows gestureString[2].
                pref.setSummary(gestureString[gestureAction]);
                return;
            }
            // Action 7 looks up the stored app by SubPreferenceKey, not by the preference key;
            // element 0 is compared as the package and element 2 is shown as the label.
            String[] pkgClassName = LauncherUtils.initStringData(PrefsHelper.getGestureAppsPkg(activity, SubPreferenceKey));
            if (pkgClassName == null) {
                // With no stored app data, the summary keeps whatever it showed before.
                return;
            }
            try {
                for (String hideApp : hideApps) {
                    if (TextUtils.equals(hideApp, pkgClassName[0])) {
                        isFavorite = true;
                        break;
                    }
                }
                // a hidden app shows the first entry instead of its label
                if (isFavorite) {
                    pref.setSummary(gestureString[0]);
                    return;
                }
                pref.setSummary(pkgClassName[2]);
            } catch (Exception e) {
                // Data with fewer than three elements, or any other failure here, leaves the
                // summary untouched.
                return;
            }
        } else {
            // Shortcut intents are read under the preference's own key, unlike the app choices
            // above.
            String string = PrefsHelper.getShortcutIntent(activity, pref.getKey());
            try {
                // The stored value is parsed as an intent URI, and its "shortcut_extra_name" extra
                // becomes the summary.
                summary = Intent.parseUri(string, 0).getStringExtra("shortcut_extra_name");
            } catch (URISyntaxException e) {
                summary = gestureString[gestureAction];
            }
            // A URI that parses but lacks that extra also falls back to gestureString[8].
            if (summary == null) {
                summary = gestureString[gestureAction];
            }
            pref.setSummary(summary);
        }
    }

    /**
     * Starts AppChooserActivity with "fling_gesture" set to 0 and, when the key is non-null,
     * "preference_key" set to the preference key. The chooser runs as its own activity, and this
     * fragment's onResume refreshes the summaries after it.
     */
    public static void showAppChooserAcivity(Activity activity, Preference pref) {
        String key = pref.getKey();
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra("fling_gesture",0);
        if (key != null) {
            intent.putExtra("preference_key",key);
        }
        activity.startActivity(intent);
    }

    /**
     * Inflates one of two gesture XMLs by build flag and binds each preference it finds to a
     * chooser click listener. It then fills the summaries and applies the prime handling, in that
     * order.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The same keys are looked up under either XML; a key absent from the chosen XML leaves
        // its field null.
        if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
            addPreferencesFromResource(R.xml.preference_gesture_ios);
        } else {
            addPreferencesFromResource(R.xml.preference_gesture);
        }

        pref_gesture_swipe_down = findPreference("pref_gesture_swipe_down");
        if (pref_gesture_swipe_down != null) {
            // Listener class and mode number vary per preference, but every listener opens the
            // chooser for the clicked preference in the same way.
            pref_gesture_swipe_down.setOnPreferenceClickListener(new GesturePreFragment$1(this, 0));
        }

        pref_gesture_swipe_up = findPreference("pref_gesture_swipe_up");
        if (pref_gesture_swipe_up != null) {
            pref_gesture_swipe_up.setOnPreferenceClickListener(new GesturePreFragment$2(this, 0));
        }

        pref_gesture_pinch_in = findPreference("pref_gesture_pinch_in");
        if (pref_gesture_pinch_in != null) {
            pref_gesture_pinch_in.setOnPreferenceClickListener(new GesturePreFragment$3(this, 0));
        }

        pref_gesture_pinch_out = findPreference("pref_gesture_pinch_out");
        if (pref_gesture_pinch_out != null) {
            pref_gesture_pinch_out.setOnPreferenceClickListener(new GesturePreFragment$4(this, 0));
        }

        pref_gesture_desktop_double_tap = findPreference("pref_gesture_desktop_double_tap");
        if (pref_gesture_desktop_double_tap != null) {
            pref_gesture_desktop_double_tap.setOnPreferenceClickListener(new GesturePreFragment$1(this, 1));
        }

        pref_gesture_two_fingers_up = findPreference("pref_gesture_two_fingers_up");
        if (pref_gesture_two_fingers_up != null) {
            pref_gesture_two_fingers_up.setOnPreferenceClickListener(new GesturePreFragment$2(this, 1));
        }

        pref_gesture_two_fingers_down = findPreference("pref_gesture_two_fingers_down");
        if (pref_gesture_two_fingers_down != null) {
            pref_gesture_two_fingers_down.setOnPreferenceClickListener(new GesturePreFragment$3(this, 1));
        }

        pref_gesture_two_fingers_rotate_ccw = findPreference("pref_gesture_two_fingers_rotate_ccw");
        if (pref_gesture_two_fingers_rotate_ccw != null) {
            pref_gesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new GesturePreFragment$4(this, 1));
        }

        pref_gesture_two_fingers_rotate_cw = findPreference("pref_gesture_two_fingers_rotate_cw");
        if (pref_gesture_two_fingers_rotate_cw != null) {
            pref_gesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new GesturePreFragment$1(this, 2));
        }

        // Runs after all fields are assigned, so every preference that exists gets a summary
        // before the screen shows.
        setAllGestureSummary();

        Activity activity = getActivity();
        // Only a SettingsActivity host whose isCharge() returns false gets this handling; any
        // other host skips it, and swipe down and swipe up are never included.
        if (activity instanceof SettingsActivity ? !((SettingsActivity) activity).isCharge() : false) {
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_in);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_pinch_out);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_desktop_double_tap);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_up);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_down);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_ccw);
            SettingsActivity.setupPrimePreferenceClick(activity, pref_gesture_two_fingers_rotate_cw);
            // These setLayoutResource calls have no null checks, so on the flagged builds the XML
            // must define all seven preferences. The last row takes the bottom variant of the
            // layout.
            if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
                pref_gesture_pinch_in.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_pinch_out.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_desktop_double_tap.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_two_fingers_up.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_two_fingers_down.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_two_fingers_rotate_ccw.setLayoutResource(R.layout.preference_layout_pro_ios);
                pref_gesture_two_fingers_rotate_cw.setLayoutResource(R.layout.preference_layout_pro_ios_bottom);
            }
        }
    }

    /**
     * Refreshes summaries every time the fragment resumes, so they match the stored values again
     * after returning from the chooser.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setAllGestureSummary();
    }

    /**
     * Styles the framework list inside the fragment's view. The divider is always fully
     * transparent; padding, background and a transparent selector are added only on the flagged
     * builds.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView)view.findViewById(android.R.id.list);
        if (list != null) {
            list.setDivider(new ColorDrawable(0x00000000));
            if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
                // 16 dp is converted with the system display density, e.g. a density of 2.0 gives
                // 32 px on each side.
                int side_margin = (int)(16 * Resources.getSystem().getDisplayMetrics().density);
                list.setPadding(side_margin, 0, side_margin, 0);
                list.setBackgroundColor(getResources().getColor(R.color.setting_color_background));
                list.setSelector(new ColorDrawable(0x00000000));
            }
        }
    }
}
