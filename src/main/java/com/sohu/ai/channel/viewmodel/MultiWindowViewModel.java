/*
 * Publishes whether the multi-window is visible. postValue lets any thread set it, and observers
 * get the value later on the main thread.
 */
package com.sohu.ai.channel.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MultiWindowViewModel extends ViewModel {
    MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();

    public void setMultiWindowVisible(boolean visible){
        visibleLiveData.postValue(visible);
    }
}
