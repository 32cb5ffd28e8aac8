/*
 * Completion callback for Google Mobile Ads initialization; it reads the per-adapter status map
 * and turns it into a string, keeping no result.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Objects;

public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Objects.toString(initializationStatus.getAdapterStatusMap());
    }
}
