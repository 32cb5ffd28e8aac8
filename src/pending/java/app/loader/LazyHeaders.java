/*
 * Holds header names mapped to lists of HeaderValue entries. On first request it flattens them
 * into a read-only map of name to comma-joined string. That map is built once using double-checked
 * locking on a volatile field and returned on every later call. Equality and hash use only the
 * source map, never the flattened one.
 */
package app.loader;

import android.text.TextUtils;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements Headers {
    public final Map<String, List<HeaderValue>> headers;
    public volatile Map<String, String> cachedHeaders;

    public LazyHeaders(Map<String, List<HeaderValue>> headers) {
        this.headers = DesugarCollections.unmodifiableMap(headers);
    }

    public Map<String, String> getHeaders() {
        if (cachedHeaders == null) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building the map.
                if (cachedHeaders == null) {
                    cachedHeaders = DesugarCollections.unmodifiableMap(generateHeaders());
                }
            }
        }

        return cachedHeaders;
    }

    public HashMap<String, String> generateHeaders() {
        HashMap<String, String> result = new HashMap<>();
        for (Map.Entry<String, List<HeaderValue>> entry : headers.entrySet()) {
            StringBuilder sb = new StringBuilder();
            List<HeaderValue> values = entry.getValue();
            for (int i = 0, size = values.size(); i < size; i++) {
                HeaderValue value = values.get(i);
                String headerValue = value.value;
                // Null or empty values are skipped, so they add neither text nor their own comma.
                if (!TextUtils.isEmpty(headerValue)) {
                    sb.append(headerValue);
                    // The comma is decided by list index; values "a", "b", "c" join to "a,b,c".
                    if (i != values.size() - 1) {
                        sb.append(',');
                    }
                }
            }
            String value = sb.toString();
            // A header whose values are all empty is left out of the result entirely.
            if (!TextUtils.isEmpty(value)) {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            LazyHeaders other = (LazyHeaders) o;
            return headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{" + "headers=" + headers + '}';
    }
}
