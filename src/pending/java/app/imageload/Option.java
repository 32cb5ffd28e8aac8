/*
 * Named option holding a default value and a DigestUpdater that writes it into a digest; equality
 * and hashing rest on the key alone.
 */
package app.imageload;

import android.text.TextUtils;

import image.decode.ResponseHolder;

public final class Option {
    public final String key;
    public final Object value;
    public final DigestUpdater updater;
    /**
     * Key bytes cached lazily by Options; volatile so a value written by one thread is seen by
     * others.
     */
    public volatile byte[] keyBytes;

    /**
     * A null or empty key is rejected, since equals and hashCode depend on it.
     */
    public Option(String key, Object value, DigestUpdater updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }

        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public static final ResponseHolder defaultUpdater = new ResponseHolder();

    public static Option of(final Object value, String key) {
        return new Option(key, value, defaultUpdater);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            // Options with the same key are equal even when their defaults or updaters differ.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return androidx.appcompat.view.a_2.b(new StringBuilder("Option{key='"), key, "'}");
    }
}
