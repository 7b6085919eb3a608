/*
 * Declares a view model whose only state is an integer live data, created lazily on first access.
 */
package com.sohu.ai.channel.viewmodel

import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel

class AppConfigurationViewModel : ViewModel() {

    private val appConfigurationLiveData by lazy {
        SohuMutableLiveData<Int>()
    }

}
