/*
 * Holds one snapshot of the common logging parameters; being Serializable, it can be written out
 * and passed between components.
 */
package com.sohu.ai.log.util

import java.io.Serializable

class BasicParams : Serializable {
    var enterId: String? = null // app标识
    var hasSim: String? = null
    var isNewUser: String? = null // 老用户/新用户
    var networkType: String? = null // 网络类型
    var passport: String? = null // 用户標識
    var startId: String? = null
    /**
     * JvmName keeps the Java accessors as gettKey and settKey.
     */
    @get:JvmName("gettKey") @set:JvmName("settKey") var tKey: String? = null
    var appSession: String? = null

    companion object {

        private const val serialVersionUID = 2405504698833544998L
    }
}
