/*
 * Carries home-page dialog signals as live data. Dialog operations go out through dialogEvents,
 * the only stream with a public getter. sendCloudAds records a cloud-ad dialog as shown or hidden
 * across two streams, and requestDismiss raises a dismiss flag.
 */
package com.sohu.ai.ui.mvvm.viewModel.home;

import android.util.Pair;

import androidx.lifecycle.SohuLiveData;
import androidx.lifecycle.SohuMutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.HomeDialogEventModel;
import com.sohu.ai.models.enums.DialogType;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.Arrays;

public class HomePageDialogViewModel extends ViewModel {

    private static final String TAG = "HomePageDialogViewModel";

    //弹框组件的事件
    private SohuMutableLiveData<HomeDialogEventModel> dialogEvents = new SohuMutableLiveData<>(false,true);

    //云广告弹框的显示状态
    private SohuMutableLiveData<Pair<Boolean, DialogInstance>> cloudAdsShown = new SohuMutableLiveData<>();
    private SohuMutableLiveData<Pair<Boolean, DialogInstance>> cloudAdsHidden = new SohuMutableLiveData<>();
    private SohuMutableLiveData<Boolean> dismissTrigger = new SohuMutableLiveData<>(false);

    public HomePageDialogViewModel() {
        new SohuMutableLiveData<>();
    }

    public SohuLiveData<HomeDialogEventModel> getDialogEvents() {
        return dialogEvents;
    }

    /**
     * Wraps the arguments in one event model. It uses setValue on the main thread, so the value is
     * stored at once, and postValue from any other thread, which hands the update to the main
     * thread. This follows LiveData's threading rule.
     */
    public void sendDialogOperEvent2(DialogType dialogType, HomeDialogEventModel.DialogOperation operation, Object... params) {
        LogUtils.d(TAG,"sendDialogOperEvent() called with: dialogType = [" + dialogType + "], operation = [" + operation + "], params = [" + Arrays.toString(params) + "]");
        if(ThreadPoolManager.getInstance().isInMainThread()){
            dialogEvents.setValue(new HomeDialogEventModel(dialogType, operation, params));
        }else{
            dialogEvents.postValue(new HomeDialogEventModel(dialogType, operation, params));
        }
    }

    /**
     * Calls setValue with no thread check, unlike sendDialogOperEvent2, so the caller must already
     * be on the main thread.
     */
    public void requestDismiss(){
        dismissTrigger.setValue(true);
    }

    /**
     * Showing sets cloudAdsShown to (true, dialog). Hiding first clears cloudAdsShown to null and
     * then emits (false, dialog) on cloudAdsHidden, so observers of the shown stream see null and
     * not a stale dialog.
     */
    public void sendCloudAds(boolean show,DialogInstance dialog){
        LogUtils.d(TAG, "CLOUD_ADS==> " + dialog+" , "+ show);
        if(show){
            cloudAdsShown.setValue(new Pair<>(true,dialog));
        }else{
            cloudAdsShown.setValue(null);
            cloudAdsHidden.setValue(new Pair<>(false,dialog));
        }
    }

}
