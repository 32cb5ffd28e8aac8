package com.torrovex.launcher;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel that holds the current page of the {@link Workspace}.
 */
public class WorkspaceCurrentPageViewModel extends ViewModel {
    /**
     * Starts unset, so getValue() returns null until a page index is posted.
     */
    public final MutableLiveData<Integer> currentPage = new MutableLiveData<>();
}
