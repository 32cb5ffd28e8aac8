package vivo;

import android.database.ContentObserver;

/** Re-reads the id of its type when Vivo's identifier provider reports a change. */
public class VivoIdObserver extends ContentObserver {
    private final VivoIdHelper mHelper;
    private final int mType;

    public VivoIdObserver(VivoIdHelper helper, int type) {
        // With a null handler, onChange runs on the thread that delivers the notification rather
        // than on a looper.
        super(null);
        mHelper = helper;
        mType = type;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The helper is only checked for null here; the query itself is static.
        if (mHelper != null) {
            VivoIdHelper.queryId(mType);
        }
    }
}
