package com.sohu.ai.ui.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * Handler that drives the count down timers of the fragment
 */
@NBSInstrumented
class CountDownHandler constructor(private val fragment: SearchAIChatFragment, mainLooper: Looper) :
    Handler(mainLooper) {


    /**
     * Runs on the looper passed to the constructor. RUN carries its tick value in arg1, and any
     * other what code is ignored.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MESSAGE_COUNT_DOWN_FIRST -> {
                // first count down tick
                fragment.countDownFirstTimer()
            }
            MESSAGE_COUNT_DOWN_RUN -> {
                // following count down tick
                fragment.countDownIntervalTimer(msg.arg1)
            }
        }
    }

    companion object {
        // start count down
        const val MESSAGE_COUNT_DOWN_FIRST = 0x64

        // count down interval tick
        const val MESSAGE_COUNT_DOWN_RUN = 0x65
    }
}
