/*
 * Starts the security and privacy settings screen and checks its toolbar title. It then taps the
 * first two rows of the preference fragment in its container. The first row is expected to start
 * the pattern lock screen for a result. The second is expected to set the hidden-apps lock flag in
 * the default preferences.
 */
package com.torrovex.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.torrovex.launcher.locker.ChooseLockPattern;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonSecurityAndPrivacyPrefActivityTest {

    @Test
    public void changePatternAsksForANewOneAndTheHiddenAppsLockIsStored() {
        CommonSecurityAndPrivacyPrefActivity activity =
                Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pref_common_security_and_privacy_title),
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Laying the list out at 1080 by 1920 creates the row views that getChildAt returns;
        // before layout there are none.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), asked.intent.getComponent().getClassName());
        // The request code is pinned to exactly 1103, so changing it in the activity means
        // changing it here too.
        assertEquals(1103, asked.requestCode);

        // No looper idle runs after this click, so the flag is expected to be written by the click
        // itself, synchronously.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_common_lock_hidden_app", false));
    }
}
