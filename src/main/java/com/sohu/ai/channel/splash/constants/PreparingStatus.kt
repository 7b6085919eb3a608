package com.sohu.ai.channel.splash.constants

/**
 * Preparation state of a splash source; NONE marks an unknown state.
 */
internal enum class PreparingStatus {
    UNPREPARED, //没有准备好
    PREPARING, // 准备中
    PREPARED,  //准备好
    NONE,// 未知
}
