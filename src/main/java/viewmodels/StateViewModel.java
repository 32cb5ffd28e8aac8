/*
 * Holds a single LiveData value that observers can watch and that lives as long as the ViewModel.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StateViewModel extends ViewModel {
    public final MutableLiveData liveData = new MutableLiveData<>();
}
