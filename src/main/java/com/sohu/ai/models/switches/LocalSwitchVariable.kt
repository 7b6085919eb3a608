package com.sohu.ai.models.switches

/**
 * In-memory state of the test switches on the debug settings pages. SwitcherManager and
 * AISearchTestConfigActivity set them from the stored switch states; the code under test reads
 * them. Nothing here is stored: every process starts from the defaults below.
 */
object LocalSwitchVariable {

    /** expose logs are sent in batches of 5 instead of 50 */
    @JvmStatic
    var isExposeNumTest: Boolean = false

    private var showAiSearchTestInfo = false
    private var aiSearchForceNeedLogin = false
    private var allowUnloginAISearch = false
    private var ignoreServerAIGenTitle = false
    private var aiSearchReceiveMsgBreak = false
    private var aiSearchPicScanUploadFail = false
    private var aiSearchVoiceUploadFail = false
    private var userTestOpen = false
    private var openFoldScreenTest = false
    private var useSystemPlayer = false
    private var customUid = false
    private var statisticTest = false
    private var statisticTestEncrypt = true
    private var statisticImmediatelyMode = false
    private var statisticBatchMode = false
    private var forceSocketFail = false
    private var searchTestOpen = false
    private var useUpdateTestAddress = false
    private var commentAddress: String? = null

    @JvmStatic
    fun isShowAiSearchTestInfo(): Boolean = showAiSearchTestInfo

    @JvmStatic
    fun setShowAiSearchTestInfo(open: Boolean) {
        showAiSearchTestInfo = open
    }

    @JvmStatic
    fun isIsAISearchForceNeedLogin(): Boolean = aiSearchForceNeedLogin

    @JvmStatic
    fun setIsAISearchForceNeedLogin(open: Boolean) {
        aiSearchForceNeedLogin = open
    }

    @JvmStatic
    fun isIsAllowUnloginAISearch(): Boolean = allowUnloginAISearch

    @JvmStatic
    fun setIsAllowUnloginAISearch(open: Boolean) {
        allowUnloginAISearch = open
    }

    @JvmStatic
    fun isIsIgnoreServerAIGenTitle(): Boolean = ignoreServerAIGenTitle

    @JvmStatic
    fun setIsIgnoreServerAIGenTitle(open: Boolean) {
        ignoreServerAIGenTitle = open
    }

    @JvmStatic
    fun isIsAISearchReceiveMsgBreak(): Boolean = aiSearchReceiveMsgBreak

    @JvmStatic
    fun setReceiveMsgBreak(open: Boolean) {
        aiSearchReceiveMsgBreak = open
    }

    @JvmStatic
    fun isIsAISearchPicScanUploadFail(): Boolean = aiSearchPicScanUploadFail

    @JvmStatic
    fun setIsAISearchPicScanUploadFail(fail: Boolean) {
        aiSearchPicScanUploadFail = fail
    }

    @JvmStatic
    fun isIsAISearchVoiceUploadFail(): Boolean = aiSearchVoiceUploadFail

    @JvmStatic
    fun setIsAISearchVoiceUploadFail(fail: Boolean) {
        aiSearchVoiceUploadFail = fail
    }

    /** passport test environment */
    @JvmStatic
    fun isUserTestOpen(): Boolean = userTestOpen

    @JvmStatic
    fun setIsUserTestOpen(open: Boolean) {
        userTestOpen = open
    }

    /** no setter: the fold-screen test stays off unless changed here in a debug build */
    @JvmStatic
    fun isOpenFoldScreenTest(): Boolean = openFoldScreenTest

    /** no setter: the system player test stays off unless changed here in a debug build */
    @JvmStatic
    fun isUseSystemPlayer(): Boolean = useSystemPlayer

    /** the custom uid of the special switches page replaces the uid */
    @JvmStatic
    fun hasCustomUid(): Boolean = customUid

    @JvmStatic
    fun setHasCustomUid(has: Boolean) {
        customUid = has
    }

    /** statistics go to the test address */
    @JvmStatic
    fun initStatisticTest(test: Boolean) {
        statisticTest = test
    }

    /** statistics text is encrypted */
    @JvmStatic
    fun initStatisticTestEncrypt(encrypt: Boolean) {
        statisticTestEncrypt = encrypt
    }

    @JvmStatic
    fun setStatisticImmediatelyMode(open: Boolean) {
        statisticImmediatelyMode = open
    }

    @JvmStatic
    fun setStatisticBatchMode(open: Boolean) {
        statisticBatchMode = open
    }

    @JvmStatic
    fun setForceSocketFail(fail: Boolean) {
        forceSocketFail = fail
    }

    @JvmStatic
    fun setSearchTestOpen(open: Boolean) {
        searchTestOpen = open
    }

    @JvmStatic
    fun setIsUseUpdateTestAddress(test: Boolean) {
        useUpdateTestAddress = test
    }

    /** base address of the comment requests */
    @JvmStatic
    fun setCommentAddress(address: String?) {
        commentAddress = address
    }
}
