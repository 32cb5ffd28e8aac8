package com.torrovex.launcher.util;

import android.icu.text.Transliterator;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Index letters for the app drawer's A-Z ruler: the upper-case Latin letter a label sorts under.
 * Labels in other scripts are romanized first (Chinese to pinyin, kana, hangul, Cyrillic...);
 * anything that gives no letter, such as a digit, goes under "#".
 */
public final class WordLocaleUtils {
    /**
     * One shared instance, so the transliterator is built at most once per process.
     */
    private static WordLocaleUtils sInstance;

    private Transliterator mToLatin;
    private boolean mToLatinTried;

    private WordLocaleUtils() {
    }

    public static synchronized WordLocaleUtils getIntance() {
        if (sInstance == null) {
            sInstance = new WordLocaleUtils();
        }
        return sInstance;
    }

    /**
     * Synchronized because the shared transliterator fields are filled in lazily here.
     */
    public synchronized String getFirstLetter(String label) {
        if (label == null) {
            return "#";
        }
        String text = label.trim();
        if (text.isEmpty()) {
            return "#";
        }
        // Takes the whole first code point, so a character stored as a surrogate pair isn't split
        // in half.
        String first = text.substring(0, Character.charCount(text.codePointAt(0)));
        String letter = latinLetter(first);
        if (letter == null) {
            // NFD splits off accents: "É" becomes "E" plus a combining mark, so it files under
            // "E".
            letter = latinLetter(Normalizer.normalize(first, Normalizer.Form.NFD));
        }
        // Only letters are romanized; digits and symbols fall through to "#".
        if (letter == null && Character.isLetter(first.codePointAt(0))) {
            Transliterator toLatin = getToLatin();
            if (toLatin != null) {
                // Romanization can yield nothing usable; then the label goes under "#".
                letter = latinLetter(toLatin.transliterate(first).trim());
            }
        }
        return letter == null ? "#" : letter;
    }

    private static String latinLetter(String s) {
        if (s.isEmpty()) {
            return null;
        }
        char c = s.charAt(0);
        // ASCII letters only; anything else needs the NFD or romanizing step to get a letter.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        return null;
    }

    private Transliterator getToLatin() {
        // The flag stops a failed creation from being retried on every call. While the
        // transliterator is null, non-Latin letters go under "#".
        if (!mToLatinTried) {
            mToLatinTried = true;
            try {
                // Romanizes any script, then reduces the result to plain ASCII.
                mToLatin = Transliterator.getInstance("Any-Latin; Latin-ASCII");
            } catch (RuntimeException e) {
                mToLatin = null;
            }
        }
        return mToLatin;
    }
}
