/*
 * Extends the user-action log item with device details: model, system version, manufacturer,
 * Android id, OAID, network type and hex MNC. initParams reads these from DeviceConstants and from
 * the BasicParams. It runs after the superclass step both when global app params are filled and
 * when leaked params are reset. buildParams then adds the values to the parent's map, writing mmc
 * and oaid only when they are non-blank.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context

import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.log.util.BasicParams
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

class UserActionAllParamLogItem(params: BasicParams?) : UserActionLogItem(params) {

    var imei: String = ""
    var androidId = ""
    open var mnc = ""
    var oaid = ""
    var manufacturer = ""
    var model = ""
    var operatingSystemVersion = ""

    /**
     * 网络类型
     */
    var networkType = ""

    private fun initParams() {
        operatingSystemVersion = DeviceConstants.getSystemVersion(context)
        manufacturer = DeviceConstants.getManufacturer(context)
        model = DeviceConstants.getDeviceModel(context)
        androidId = DeviceConstants.getAndroidId(context)
        oaid = DeviceConstants.getOAID(context, OaidUseType.RISK_CONTROL)
        if (getParams() != null) {
            // Without params, networkType keeps its previous value, which is empty on a new item.
            networkType = getParams()!!.networkType.toString()
        }
        mnc = DeviceConstants.getHexMnc(context)
    }

    override fun fillGlobleAppParams(context: Context) {
        super.fillGlobleAppParams(context)
        initParams()
    }

    override fun buildParams(): MutableMap<String, String?> {
        val params = super.buildParams()
        params["mfov"] = model                       //机器型号
        params["mosv"] = operatingSystemVersion      //机器系统
        params["mfo"] = manufacturer                  //手机厂商
        params["webtype"] = networkType               //手机网络类型
        if (!StringUtils.isBlank(mnc)) {
            params["mmc"] = mnc
        }

        if (StringUtils.isNotBlank(oaid)) {
            params["oaid"] = oaid
        }
        params["androidId"] = androidId
        // initParams never sets imei, so it is sent as empty unless it is assigned from outside.
        params["imei"] = imei
        return params
    }

    override fun resetLeakOfParam() {
        super.resetLeakOfParam()
        initParams()
    }

    override fun getPriority(): Int {
        // Fixed at 0, unlike the parent, whose priority depends on the heartbeat id list.
        return 0
    }

}
