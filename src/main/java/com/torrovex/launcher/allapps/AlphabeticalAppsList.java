package com.torrovex.launcher.allapps;

import android.content.Context;
import android.icu.text.AlphabeticIndex;
import android.text.TextUtils;

import apps.NameIndexer;

import java.util.Locale;

/**
 * The all-apps list's section naming: each app title is filed under the index bucket of the
 * device locale (with English letters added), e.g. "Camera" under "C".
 */
public final class AlphabeticalAppsList {
    private static SectionIndexer sIndexer;

    private AlphabeticalAppsList() {
    }

    /** The shared indexer for the current locale; made again when the locale changes. */
    public static synchronized SectionIndexer getsIndexer(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Comparing locales rebuilds the indexer after a language change. The method is
        // synchronized, so callers on several threads share a single instance.
        if (sIndexer == null || !sIndexer.locale.equals(locale)) {
            sIndexer = new SectionIndexer(locale);
        }
        return sIndexer;
    }

    public static final class SectionIndexer {
        private static final String MID_DOT = "\u2219";
        final Locale locale;
        private final AlphabeticIndex.ImmutableIndex<?> index;

        SectionIndexer(Locale locale) {
            this.locale = locale;
            // English labels are added so Latin titles still get letter buckets under a non-Latin
            // locale.
            index = new AlphabeticIndex<>(locale).addLabels(Locale.ENGLISH).buildImmutableIndex();
        }

        /**
         * The bucket label of the title; titles outside the index's letters get "#" for a digit,
         * their own first letter for a letter and a middle dot otherwise.
         */
        public String computeSectionName(CharSequence title) {
            if (TextUtils.isEmpty(title)) {
                return "";
            }
            // The title is trimmed so leading spaces do not decide the bucket; a title of only
            // spaces gets "".
            String s = title.toString().trim();
            if (s.isEmpty()) {
                return "";
            }
            AlphabeticIndex.Bucket<?> bucket = index.getBucket(index.getBucketIndex(s));
            // Overflow, underflow and inflow buckets, and labels that are blank, fall through to
            // the fallback rules below.
            if (bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.NORMAL
                    && !bucket.getLabel().trim().isEmpty()) {
                return bucket.getLabel();
            }
            int c = s.codePointAt(0);
            if (Character.isDigit(c)) {
                return "#";
            }
            if (Character.isLetter(c)) {
                return NameIndexer.getInstance().computeSectionName(s);
            }
            return MID_DOT;
        }
    }
}
