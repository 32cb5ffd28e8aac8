package app.dispatch;

import exception.DispatchJob;
import internal.CoroutineSettings;
import internal.DispatcherDefaults;
import scheduler.DispatchRecord;

/**
 * Holds a static initializer that touches dispatcher holder classes so they initialize early; the
 * public constant is never read here.
 */
public abstract class MainDelayConfig {
    public static final int mainDelayMode = 0;

    // Reading these fields only forces their holder classes to initialize.
    static {
        int settingsLevel = CoroutineSettings.level;
        String property = null;
        try {
            // A security manager may forbid reading properties; that leaves property null, which
            // takes the fallback branch.
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        if (property == null || !Boolean.parseBoolean(property)) {
            MainDispatcherHolder fallback = MainDispatcherHolder.instance;
        } else {
            DispatchRecord defaultDispatcher = DispatchScope.defaultDispatcher;
            DispatchJob mainDispatcher = DispatcherDefaults.main;
            // Reads the delegate only when mainDispatcher is non-null; a null main takes the
            // fallback below.
            DispatchJob delegate = mainDispatcher != null ? mainDispatcher.delegate : null;
            if (mainDispatcher == null) {
                MainDispatcherHolder fallback = MainDispatcherHolder.instance;
            }
        }
    }
}
