/*
 * Rebuilds a list of corner marks for display. Type-203 marks take their text and colours from
 * CornerStyleConfig. Marks with mainControl 1 keep their text but take the configured corner
 * colours, and all other marks pass through unchanged. Marks left without text are dropped with a
 * log entry, so the result may be empty even when the input was not.
 */
package com.sohu.ai.corner

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.models.CornerMark
import com.sohu.ai.system.CornerStyleConfig

object CornerMarkUtil {

    fun updateCornerList2(cornerMarkList: List<CornerMark>?): List<CornerMark>? {
        // Null or empty input returns null, not an empty list.
        if (cornerMarkList.isNullOrEmpty()) {
            return null
        }
        val result = ArrayList<CornerMark>(cornerMarkList.size)
        for (i in cornerMarkList.indices) {
            // The input mark's own text and colours are ignored here; only its type is copied.
            if (cornerMarkList[i].type == 203) {
                val atmosphere = CornerMark()
                atmosphere.type = cornerMarkList[i].type

                //只取角标底版的样式
                atmosphere.text = CornerStyleConfig.getInstance().getAtmosphereText()
                if (StringUtils.isBlank(atmosphere.text)) {
                    LogUtils.e("CornerUtil", "updateCornerList(): type == 203,  text isBlank")
                    continue
                }
                atmosphere.textColor = CornerStyleConfig.getInstance().getAtmosphereTextColor()
                val colorList = CornerStyleConfig.getInstance().getAtmosphereBgColors()
                val list = colorList?.split(",")
                // Only the first two comma-separated values are used. For example,
                // "#FF0000,#00FF00,#0000FF" gives start #FF0000 and end #00FF00, while fewer than
                // two values leave both unset.
                if ((list?.size ?: 0) >= 2) {
                    atmosphere.backgroundColorStart = list?.get(0)
                    atmosphere.backgroundColorEnd = list?.get(1)
                }

                // Colours that fail the format check are cleared to an empty string, and the mark
                // is still kept.
                if (!ChannelSkinTools.isColorFormat(atmosphere.textColor)) {
                    atmosphere.textColor = ""
                }
                if (!ChannelSkinTools.isColorFormat(atmosphere.backgroundColorStart)) {
                    atmosphere.backgroundColorStart = ""
                }
                if (!ChannelSkinTools.isColorFormat(atmosphere.backgroundColorEnd)) {
                    atmosphere.backgroundColorEnd = ""
                }
                result.add(atmosphere)
            } else if (cornerMarkList[i].mainControl == 1) {
                if (StringUtils.isBlank(cornerMarkList[i].text)) {
                    LogUtils.e("CornerUtil", "updateCornerList(): cornerMarkList[$i].text isBlank")
                    continue
                }
                val cornerMark = CornerMark()
                cornerMark.type = cornerMarkList[i].type
                cornerMark.text = cornerMarkList[i].text
                cornerMark.backgroundColorStart = CornerStyleConfig.getInstance().getCornerBgColorStart()
                cornerMark.backgroundColorEnd = CornerStyleConfig.getInstance().getCornerBgColorEnd()
                cornerMark.textColor = CornerStyleConfig.getInstance().getCornerTextColor()
                result.add(cornerMark)
            } else if (StringUtils.isBlank(cornerMarkList[i].text)) {
                LogUtils.e("CornerUtil", "updateCornerList(): cornerMarkList[$i].text isBlank")
            } else {
                // The input object itself is added rather than a copy, so later changes to it show
                // in both lists.
                result.add(cornerMarkList[i])
            }
        }
        return result
    }

}
