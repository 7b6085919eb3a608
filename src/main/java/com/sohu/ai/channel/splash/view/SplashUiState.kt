/*
 * States pushed to splash content views. BuildSplashView tells each view whether to show or hide.
 */
package com.sohu.ai.channel.splash.view

import com.sohu.ai.channel.splash.BuilderInputData

public sealed class SplashUiState {


    public data class BuildSplashView(val builderData: BuilderInputData? = null) : SplashUiState()

}
