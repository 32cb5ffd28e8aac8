package app.imageload;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

import util.KeyValueMap;

/**
 * A set of {@link Option} values that can be written into a {@link MessageDigest}.
 */
public final class Options implements Key {

    public final KeyValueMap values = new KeyValueMap();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest follows the map's index order, so it depends on that order as well as on the
        // keys and values.
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            // The key bytes are computed once and cached on the option.
            option.updater.update(option.keyBytes != null ? option.keyBytes : (option.keyBytes = option.key.getBytes(Key.CHARSET)), value, messageDigest);
        }
    }

    public Object get(Option option) {
        ArrayMap map = values;
        // An option never stored here falls back to its own default. An explicitly stored null is
        // returned as null.
        return map.containsKey(option) ? map.get(option) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
