/*
 * ViewModel holding a lazy ScreenInfoData live-data holder, built on first access.
 */
package com.sohu.ai.system.screen

import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel

class ScreenStateViewModel : ViewModel() {
    private val screenStateLazy = lazy { SohuMutableLiveData<ScreenInfoData>() }
}
