package mediation;

import android.util.Log;

import com.ironsource.mediationsdk.sdk.InitializationListener;

/**
 * Told by the mediation SDK when its set-up has finished.
 */
public final class InitListener implements InitializationListener {
    @Override
    public void onInitializationComplete() {
        // Only logs; InterstitialHelper.initialized is not set here.
        Log.d("InitListener", "mediation ready");
    }
}
