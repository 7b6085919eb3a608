package com.sohu.ai.ui.login.check

import com.sohu.ai.ui.login.LoginActivity

/**
 * Login gate that the AI search page hands to its input, greeting and answer views: an action
 * that needs a signed-in user asks it first.
 */
interface LoginChecker {
    /**
     * @param needLogin whether the action needs a signed-in user
     * @param from where the login page is opened from
     * @param source which action asks (1 send from the input box, 2 guide question tap)
     * @param data what the action carries (question text or send data), to go on after login
     * @return true if the action may go on now, false if it must stop (login is not done)
     */
    fun checkLogin(needLogin: Boolean, from: LoginActivity.LoginFrom, source: Int, data: Any?): Boolean
}
