/*
 * Gives the section name for an app label, using one lazily made instance shared under a lock; a
 * null, empty or blank label gives "".
 */
package apps;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The section (first letter, accents removed) an app label is filed under in the pickers.
 */
public final class NameIndexer {
    private static NameIndexer sInstance;

    public static synchronized NameIndexer getInstance() {
        if (sInstance == null) {
            sInstance = new NameIndexer();
        }
        return sInstance;
    }

    public String computeSectionName(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        String trimmed = label.toString().trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        // charCount keeps a surrogate pair whole; for example, "élan" gives "é", which NFD splits
        // into "e" plus an accent mark, so the result is "E".
        String first = trimmed.substring(0, Character.charCount(trimmed.codePointAt(0)));
        String plain = Normalizer.normalize(first, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        // When the first character was a lone mark that NFD stripping removed, the character
        // itself is kept.
        return (plain.isEmpty() ? first : plain).toUpperCase(Locale.getDefault());
    }
}
