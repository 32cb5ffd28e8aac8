package com.torrovex.launcher.flip;

import com.torrovex.launcher.PendingAddItemInfo;

/** Told which widget was picked from the flip widget's widget list. */
public interface FlipWidgetSelectListener {
    void onSelect(PendingAddItemInfo info);
}
