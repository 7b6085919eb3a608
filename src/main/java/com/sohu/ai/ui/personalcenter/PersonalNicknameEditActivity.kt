/*
 * Screen for editing a user's nickname. It takes the target user id from the launching intent's
 * "edit_user_id" extra. It then fills the title bar with a title and a save label and puts a hint
 * in the nickname field, all through the view binding built by inflateViewBinding.
 */
package com.sohu.ai.ui.personalcenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.common.sdk.net.connect.http.OkhttpManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.channel.base.BaseViewBindingActivity
import com.sohu.ai.databinding.ActPersonalNicknameEditBinding
import com.sohu.ai.ui.listener.ClickProxy
import java.util.concurrent.atomic.AtomicBoolean

@NBSInstrumented
class PersonalNicknameEditActivity : BaseViewBindingActivity<ActPersonalNicknameEditBinding>(), View.OnClickListener {
    private var mClickListent: ClickProxy? = null

    /**
     * Holds the id being edited and stays 0 when the intent carries no "edit_user_id" extra.
     */
    private var mInputUserId: Long = 0L
    private val mRequestManager = OkhttpManager()
    /**
     * Starts false; being atomic, it can be checked and flipped in one step from any thread.
     */
    private val mRequesting = AtomicBoolean(false)

    override fun getActivityName(): String = PersonalNicknameEditActivity::class.java.simpleName

    override fun initParam(context: Context?, savedInstanceState: Bundle?) {
        // The hasExtra check leaves the current id untouched when the extra is absent, and the 0
        // default is only reached if the extra is present but not a long.
        if (intent != null && intent.hasExtra("edit_user_id")) {
            mInputUserId = intent.getLongExtra("edit_user_id", 0)
        }
    }

    override fun initViewModel(context: Context?) {
    }

    override fun initView(context: Context?) {
        // The second string resource is passed with the title and serves as the title bar's save
        // label.
        mViewBinding.titleBar.setTitleDrawableLeftTitleInfo(R.string.nickname_edit_title, R.string.nickname_edit_save)
        mViewBinding.nicknameEdit.setHint(R.string.nickname_edit_hint)
    }

    override fun initListener(context: Context?) {
    }


    /**
     * Inflates the generated binding for the nickname edit layout from the given inflater.
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActPersonalNicknameEditBinding = ActPersonalNicknameEditBinding.inflate(inflater)

    override fun onClick(v: View?) {
    }

}
