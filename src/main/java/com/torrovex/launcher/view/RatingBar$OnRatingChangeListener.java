package com.torrovex.launcher.view;

/**
 * Told the new star count whenever the user changes it.
 */
public interface RatingBar$OnRatingChangeListener {
    /**
     * Called only when the whole-star count actually changes, with a value from 1 to 5.
     */
    void onRatingChange(float rating);
}
