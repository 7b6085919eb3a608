package com.sohu.ai.channel.data.local

/**
 * 圆角数据
 *
 * @param topLeft 左上圆角
 * @param topRight 右上圆角
 * @param bottomLeft 左下圆角
 * @param bottomRight 右下圆角
 */
data class CornerData(
    var topLeft: Int,
    var topRight: Int,
    var bottomLeft: Int,
    var bottomRight: Int
)
