/*
 * Shows a permission tip whose message is chosen from a scene code, with cancel and confirm
 * buttons, and it does not close on outside touches. Only the three-argument constructor inflates
 * the layout and wires the buttons; the other constructors leave the dialog without content. Each
 * button passes the scene code to the optional listener, then dismisses.
 */
package com.sohu.ai.ui.dialog

import android.app.Dialog
import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.DialogPermissionNewBinding
import com.sohu.ai.ui.listener.ClickProxy

@NBSInstrumented
class ScenePermissionTipDialog : Dialog {

    private val TAG = "ScenePermissionTipDialog"

    private lateinit var mViewBinding: DialogPermissionNewBinding

    private var mScenePermissionType = 11

    private var mBtnListener: ButtonListener? = null

    constructor(context: Context) : this(context, R.style.DialogTheme)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, scenePermissionType: Int, btnListener: ButtonListener?) : this(context) {
        mScenePermissionType = scenePermissionType
        mBtnListener = btnListener
        // Runs after the fields are set, so the message and both click callbacks use the given
        // scene code.
        initView()
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        mViewBinding = DialogPermissionNewBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        handleView()
    }

    private fun handleView() {
        setContentByType()
        mViewBinding.textView1.setText(R.string.cancel)
        mViewBinding.textView3.setText(R.string.ok)
        mViewBinding.textView3.setOnClickListener(ClickProxy {
            // With a null listener the click only dismisses.
            mBtnListener?.onConfirm(mScenePermissionType)
            dismiss()
        })
        mViewBinding.textView1.setOnClickListener(ClickProxy {
            mBtnListener?.onCancel(mScenePermissionType)
            dismiss()
        })
    }

    /**
     * 根据不同场景设置提示内容
     */
    private fun setContentByType() {
        // Codes come in pairs that share one message, e.g. 21 or 22 shows the album text, while
        // any unlisted code such as 52 falls back to the storage text.
        val stringResId = when (mScenePermissionType) {
            11, 12 -> {
                R.string.permission_camera
            }

            21, 22 -> {
                R.string.permission_album
            }

            31, 32 -> {
                R.string.permission_audio
            }

            41, 42 -> {
                R.string.permission_location
            }

            51 -> {
                R.string.permission_notify
            }

            else -> R.string.permission_storage
        }
        mViewBinding.textView2.setText(stringResId)
    }

    /**
     * Only onConfirm must be implemented, so a lambda can serve as the listener; onCancel has an
     * empty default.
     */
    fun interface ButtonListener {
        fun onConfirm(scenePermissionType: Int)
        fun onCancel(scenePermissionType: Int) {
        }
        fun onDismiss(scenePermissionType: Int) {
        }
    }
}
