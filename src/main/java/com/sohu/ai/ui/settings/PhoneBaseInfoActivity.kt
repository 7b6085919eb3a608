/*
 * Builds a diagnostics screen that lists device and account identifiers and copies them all to the
 * clipboard as soon as it opens. onCreate inflates the binding, then initView adds a title row and
 * passes each label/value pair to addParams. addParams shows the pair as a TextView and appends
 * the same text to mBuilder, which copyToClip then places on the clipboard as one plain-text
 * block. The other lifecycle, touch and key overrides wrap the superclass calls with
 * instrumentation hooks.
 */
package com.sohu.ai.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView

import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.ActPhoneBaseInfoBinding
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.FoldingScreenManager
import com.sohu.ai.system.GuidManager
import com.sohu.ai.ui.BaseActivity
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager

@NBSInstrumented
class PhoneBaseInfoActivity : BaseActivity() {

    /**
     * Set in onCreate before initView runs, because addTitle and addParams add their rows to
     * binding.content.
     */
    lateinit var binding: ActPhoneBaseInfoBinding

    /**
     * Collects one "label + value" line per addParams call, each ending in a line separator, and
     * is read only by copyToClip.
     */
    var mBuilder: StringBuilder = StringBuilder()
    /**
     * Runs on the main thread; onDestroy clears any callbacks still queued on it.
     */
    var mHander: Handler = Handler(Looper.getMainLooper())

    /**
     * Rows appear in the order of these calls, and the copied text follows the same order.
     */
    override fun initView() {
        addTitle()
        var data = DependUidParamsManager.getInstance().uid
        addParams("uid: ", data)

        data = DependUidParamsManager.getInstance().uidEncrypted
        addParams("uid加密：", data)

        data = GuidManager.getInstance().guid
        addParams("访客uid：", data)

        data = DeviceConstants.getSystemVersion(context)
        addParams("SystemVersion: ", data)

        data = DeviceConstants.getDeviceModel(context)
        addParams("model: ", data)

        data = DeviceConstants.getAndroidId(this)
        addParams("Android Id: ", data)

        data = DeviceConstants.getManufacturer(context)
        addParams("Manufature: ", data)

        data = DeviceConstants.getCPUSerialNumber(context)
        addParams("cpu序列号：", data)

        data = DeviceConstants.getHWSerialNumber(context)
        addParams("HWSerialNumber硬件序列号： ", data)

        data = DeviceConstants.getMnc(this)
        addParams("mnc: ", data)

        data = DeviceConstants.getHexMnc(this)
        addParams("mnc 16: ", data)

        data = DeviceConstants.getOAID(this, OaidUseType.RISK_CONTROL)
        addParams("oaid: ", data)

        data = DeviceConstants.getAiAppUserAgent(this)
        addParams("UA: ", data)

        // This is true only on a non-folding device whose screen width in pixels is above 2048. A
        // 2560-wide tablet gives "true", and any folding device gives "false" whatever its width.
        data = (!FoldingScreenManager.getInstance().isFoldingDevice2() && DisplayUtils.getScreenWidth(this) > 2048).toString()
        addParams("isPadDevice:", data)

        val passportId = SohuUserManager.getInstance().passportId
        // A blank passport id or passport is skipped entirely, so it is neither shown nor copied;
        // every earlier value is added even when empty.
        if (StringUtils.isNotBlank(passportId)) {
            addParams("passport-id:", passportId)
        }

        val userId = SohuUserManager.getInstance().passport
        if (StringUtils.isNotBlank(userId)) {
            addParams("passport:", userId)
        }
    }

    private fun addParams(name: String, value: String) {
        // System.lineSeparator() exists only from API 19, so older versions fall back to "\n".
        val lineSeparator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.lineSeparator()
        } else {
            "\n"
        }
        // For example, addParams("mnc: ", "abc") shows the row "mnc: abc" and appends "mnc: abc"
        // plus the separator to mBuilder.
        var showText = StringBuilder().apply {
            append(name)
            append(value)
        }.toString()
        mBuilder.append(showText).apply {
            append(lineSeparator)
        }
        val tv = TextView(this)
        tv.text = showText
        binding.content.addView(tv)
    }

    /**
     * The title is added only as a view, not to mBuilder, so it is not part of the copied text.
     */
    private fun addTitle() {
        val tv = TextView(this)
        tv.text = "基础参数已经复制到剪切板"
        binding.content.addView(tv)
    }

    override fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        binding = ActPhoneBaseInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()

        // This has to run after initView; if it ran earlier, mBuilder would still be empty and the
        // clipboard would get an empty string.
        copyToClip()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun copyToClip() {
        //创建ClipData对象
        val clipData = ClipData.newPlainText(getString(R.string.home_download_desc), mBuilder.toString())
        val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clipData)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHander.removeCallbacksAndMessages(null)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
