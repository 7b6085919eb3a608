/*
 * Static helpers for the login, bind and change-bind screens. They validate phone numbers and SMS
 * codes, showing a toast and returning false on the first failure, and map server error codes to
 * display strings. They also mask phone numbers for display and pick button text and input
 * styling. The validation and error-message helpers take their Context from the application
 * singleton, not from the caller. After a login, proceedAfterLogin may first open the mobile-bind
 * screen and then hands off to launchNextStep, which prefers a prepared Intent and otherwise
 * resolves the callback action URL.
 */
package com.sohu.ai.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.view.PhoneZoneView;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUtil {
    /**
     * 验证手机号
     */
    public static boolean validateNumber(String mobile, LoginScene scene) {
        // Passing 0 as errorId lets the overload choose the empty-number message from the scene.
        return validateNumber(mobile, scene, 0);
    }

    /**
     * 验证手机号
     */
    public static boolean validateNumber(String mobile, LoginScene scene, int errorId) {
        if (StringUtils.isBlank(mobile)) {
            // A caller-supplied non-zero errorId wins; with 0, the three bind scenes get the
            // bind-specific text and every other scene gets the generic one.
            if (errorId == 0) {
                if (scene == LoginScene.BIND || scene == LoginScene.BIND_CRE_MOBILE || scene == LoginScene.BIND_SEC_MOBILE) {
                    errorId = R.string.login_num_empty_for_bind;
                } else {
                    errorId = R.string.login_num_empty;
                }
            }

            ToastUtils.showResToast(SohuApplication.getInstance4().getApplicationContext(), errorId);
            return false;
        }
        // matches() requires the whole string to be 1 to 12 ASCII digits, so "12345" passes while
        // "+8612345" or a 13-digit string fails.
        String reg = "\\d{1,12}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(mobile);
        if (!matcher.matches()) {
            ToastUtils.showResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.login_on_phone);
            return false;
        }
        return true;
    }


    /**
     * 验证手机号
     */
    public static boolean validatePhone(String mobile, LoginScene scene, int errorId, String zoneCode) {
        if (StringUtils.isBlank(mobile)) {
            if (errorId == 0) {
                // Here only BIND and BIND_CRE_MOBILE get the bind-specific empty message, unlike
                // validateNumber, which also includes BIND_SEC_MOBILE.
                if (scene == LoginScene.BIND || scene == LoginScene.BIND_CRE_MOBILE) {
                    errorId = R.string.login_num_empty_for_bind;
                } else {
                    errorId = R.string.login_num_empty;
                }
            }

            ToastUtils.showResToast(SohuApplication.getInstance4().getApplicationContext(), errorId);
            return false;
        }
        // Zone 86 checks only that the number is exactly 11 characters long. Any other zone,
        // including a null zoneCode, must match the 1-to-12-digit pattern.
        if ("86".equals(zoneCode)) {
            if (mobile.length() != 11) {
                ToastUtils.showResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.login_me_not_much);
                return false;
            }
            return true;
        } else {
            String reg = "\\d{1,12}$";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(mobile);
            if (!matcher.matches()) {
                ToastUtils.showResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.login_on_phone);
                return false;
            }
            return true;
        }

    }

    /**
     * 验证手机号
     */
    public static boolean validatePhone(String mobile, LoginScene scene, String zoneCode) {
        return validatePhone(mobile, scene, 0, zoneCode);
    }

    /**
     * 验证验证码
     */
    public static boolean validateMsgCode(String code, LoginScene scene) {
        // Only blankness is checked here. The toast wording depends on the scene, with BIND and
        // BIND_CRE_MOBILE sharing the bind text.
        if (StringUtils.isBlank(code)) {
            String info;
            if (scene == LoginScene.LOGIN) {
                info = "请输入短信验证码再登录";
            } else if (scene == LoginScene.VERIFY) {
                info = "请输入验证码后再验证";
            } else if (scene == LoginScene.BIND || scene == LoginScene.BIND_CRE_MOBILE) {
                info = "请输入短信验证码再绑定";
            } else {
                info = "请输入验证码";
            }
            ToastUtils.showToast(SohuApplication.getInstance4().getApplicationContext(), info);
            return false;
        } else {
            LogUtils.d("LoginUtil", "msgCode entered");
            return true;
        }
    }

    /**
     * 执行行为跳转
     */
    private static boolean runCallbackAction(Context context, String callbackUrl) {
        // Returns false when the context or URL is missing, or when the URL's action type is
        // "2.6", which is only logged. Any other type returns whatever
        // ActionManager.processAction2 reports.
        if (null != context && StringUtils.isNotBlank(callbackUrl)) {
            ActionManager manager = new ActionManager(context, callbackUrl);
            String type = manager.resolveUrl("action");
            if ("2.6".equals(type)) {
                LogUtils.e("LoginUtil", "执行callbackAction: " + callbackUrl);
            } else {
                return manager.processAction2();
            }
        }
        return false;
    }


    /**
     * 绑定手机失败
     */
    public static String getBindErrorMessage(int errCode, String errMsg, LoginProvider provider) {
        Context mContext = SohuApplication.getInstance4().getApplicationContext();
        // 账号已经绑定手机号
        if (errCode == 40101) {
            String message;
            if (LoginProvider.MOBILE_CODE == provider) {
                message = mContext.getString(R.string.login_phone_bind_account_already_bind);
            } else {
                message = "绑定失败，请重试(t40101)";
            }
            return message;
        }
        // 手机号已绑定其他账号
        else if (errCode == 40102) {
            String message;
            if (LoginProvider.MOBILE_CODE == provider) {
                message = mContext.getString(R.string.login_phone_bind_mobile_already_bind);
            } else {
                message = "绑定失败，请重试(t40102)";
            }
            return message;
        }
        else if (errCode == 40110) {
            return "绑定失败，请重试(t40110)";
        }
        // 无法预料
        else if (errCode == 40301) {
            return mContext.getString(R.string.login_cannot_predict);
        }
        // 无法识别
        else if (errCode == 40302) {
            return mContext.getString(R.string.login_cannot_unknown);
        }
        else if (errCode == 40320) {
            return "绑定失败，请重试(t40320)";
        }
        // 手机号绑定状态验证超过时间
        else if (errCode == 40321) {
            return mContext.getString(R.string.login_mobile_bind_check_timeout);
        } else {
            return mContext.getString(R.string.login_unknown_error, "绑定", errCode);
        }
    }


    /**
     * 提取手机号中连续的*
     */
    public static List<String> extractMasks(String str) {
        // Returns every run of consecutive asterisks in order, e.g. "12**3***4" gives ["**",
        // "***"]. Null or empty input gives an empty list, never null.
        List<String> masks = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return masks;
        }

        String regex = "\\*+"; // 匹配连续的*
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            masks.add(matcher.group());
        }

        return masks;
    }

    public static String getTrimmedText(EditText editText) {
        // Yields null for a missing view, missing text or blank content, so callers must check for
        // null rather than an empty string. Otherwise it returns the text with surrounding
        // whitespace removed.
        if (editText == null || editText.getText() == null) {
            return null;
        }
        String str = editText.getText().toString();
        if (StringUtils.isBlank(str)) {
            return null;
        } else {
            return str.trim();
        }
    }

    /**
     * 获取上一次用户登录的方式
     */
    public static LoginProvider getLastLoginProvider(Context context) {
        // 获取上一次登录方式
        String loginProvider = AdPrivacyPreferenceTools.getPrivacyDate(context);
        // The preference string read above is converted with LoginProvider.Companion.fromTitle,
        // and the raw string is logged next to the result.
        LoginProvider lastProvider = LoginProvider.Companion.fromTitle(loginProvider);
        LogUtils.d("LoginUtil", "lastProvider = " + lastProvider + ", loginProvider = " + loginProvider);
        return lastProvider;
    }


    /**
     * 获取登陆按钮上的文案
     */
    public static String getLoginButtonText(Context context, LoginScene scene, LoginProvider provider) {
        String btnText = "";
        if (null == context) {
            return btnText;
        }
        // Only MOBILE_CODE and MOBILE_QUICK vary the text by scene; a null or any other provider
        // gets the plain login text. Both switches need a non-null scene, since switching on a
        // null enum throws NullPointerException.
        if (LoginProvider.MOBILE_CODE.equals(provider)) {
            switch (scene) {
                case VERIFY:
                case PASSPORT_RISK_VERIFY:
                case REFRESH_TOKEN:
                    btnText = context.getString(R.string.login_verify_now);
                    break;
                case BIND:
                    btnText = "绑定";
                    break;
                default:
                    btnText = context.getString(R.string.login_btn);
            }
        } else if (LoginProvider.MOBILE_QUICK.equals(provider)) {
            switch (scene) {
                case BIND:
                    btnText = "绑定";
                    break;
                default:
                    btnText = context.getString(R.string.login_quick_btn);
            }
        } else {
            btnText = context.getString(R.string.login_btn);
        }
        return btnText;
    }

    public static String getZoneCode(PhoneZoneView phoneZoneView) {
        String zoneCode = null;
        // Returns null when the view, its zone TextView or its text is missing or empty. Otherwise
        // it returns the trimmed text, e.g. " 86 " becomes "86".
        if (phoneZoneView != null && phoneZoneView.getTvZoneCode() != null) {
            if (!TextUtils.isEmpty(phoneZoneView.getTvZoneCode().getText())) {
                zoneCode = phoneZoneView.getTvZoneCode().getText().toString().trim();
            }
        }
        return zoneCode;
    }


    /**
     * 获取安全号码
     */
    public static String getDisplayPhone(boolean isAddZone) {
        String mobile = PassportSdkManager.getInstance().getQuickLoginMobile();
        // If the quick-login number holds exactly one run of asterisks, that run is padded with
        // spaces: "123****5678" becomes "123 **** 5678", and with isAddZone "+86 123 **** 5678".
        // Zero or several runs leave the number unchanged, and the prefix is added only to a
        // non-blank number.
        List<String> masks = extractMasks(mobile);
        if (masks.size() == 1) {
            String mask = masks.get(0);
            mobile = mobile.replace(mask, " " + mask + " ");
        }
        return isAddZone && StringUtils.isNotBlank(mobile) ? "+86 " + mobile : mobile;
    }


    /**
     * 换绑失败
     */
    public static String getChangeBindErrorMessage(int errCode) {
        Context mContext = SohuApplication.getInstance4().getApplicationContext();
        // 40321 and 40102 reuse the same strings as the bind path. Unlisted codes format the
        // generic unknown-error string with the change-bind action word and the code.
        if (errCode == 40604) {
            return mContext.getString(R.string.login_change_bind_mobile_not_match);
        } else if (errCode == 40325) {
            return mContext.getString(R.string.login_change_bind_timeout);
        } else if (errCode == 40321) {
            return mContext.getString(R.string.login_mobile_bind_check_timeout);
        } else if (errCode == 40102) {
            return mContext.getString(R.string.login_phone_bind_mobile_already_bind);
        } else {
            return mContext.getString(R.string.login_unknown_error, "换绑", errCode);
        }
    }


    /**
     * 账号登录失败
     */
    public static String getLoginErrorMessage(int errCode, String errMsg) {
        Context mContext = SohuApplication.getInstance4().getApplicationContext();
        // Listed codes map to fixed resource strings. Any other code shows the server's errMsg, or
        // the default login error when that is blank.
        if (errCode == 40201) {
            return mContext.getString(R.string.login_account_not_bind_mobile);
        } else if (errCode == 40105) {
            return mContext.getString(R.string.login_account_does_not_exist);
        } else if (errCode == 40108) {
            return mContext.getString(R.string.login_account_password_error);
        } else if (errCode == 40301) { // 无法预料
            return mContext.getString(R.string.login_cannot_predict);
        } else if (errCode == 40302) { // 无法识别
            return mContext.getString(R.string.login_cannot_unknown);
        } else if (errCode == 40321) { // 手机号绑定状态验证超过时间
            return mContext.getString(R.string.login_mobile_bind_check_timeout);
        } else {
            if (StringUtils.isBlank(errMsg)) {
                return mContext.getString(com.sohu.ai.R.string.login_error_default);
            } else {
                return errMsg;
            }
        }
    }

    /**
     * 根据登录参数判断，登录后的操作
     */
    public static void proceedAfterLogin(Context mContext, LoginParams params) {
        if (null == mContext || null == params) {
            return;
        }
        // When the login requires a bound mobile and the user has none, this sets
        // skipBindMobileProtocolCheck on params (the flag LoginBaseView.setProtocolChecked reads)
        // and opens the bind screen in the BIND_CRE_MOBILE scene.
        if (params.requireBindMobile && !SohuUserManager.getInstance().hasBindPhone()) {
            params.skipBindMobileProtocolCheck = true;
            IntentTools.startLoginMobileSingleBindActivity(mContext, LoginScene.BIND_CRE_MOBILE, null);
            LogUtils.e("LoginUtil", "PSDK: " + "requireBindMobile, jump LoginBindConfirmActivity!");
        }
        // launchNextStep runs whether or not the bind screen was opened, so the next screen or
        // callback action is started right after it.
        launchNextStep(mContext, params);
    }


    /**
     * 跳转到下一个界面或者指定跳转action
     */
    public static boolean launchNextStep(Context mContext, LoginParams loginParams) {
        if (null == mContext || null == loginParams) {
            return false;
        }
        // A prepared nextIntent takes precedence and makes the result true. Only without one is
        // the callbackAction URL resolved, and its outcome becomes the result.
        Intent nextIntent = loginParams.nextIntent;
        if (nextIntent != null) {
            mContext.startActivity(nextIntent);
            return true;
        }
        String callbackAction = loginParams.callbackAction;
        return runCallbackAction(mContext, callbackAction);
    }

    /**
     * 混淆手机号
     */
    public static String maskPhone(String zoneCode, String sMobile) {
        StringBuilder maskMobile = new StringBuilder();
        // A non-blank zone code is prefixed as "+<code> ", e.g. "+86 ".
        if (StringUtils.isNotBlank(zoneCode)) {
            maskMobile.append("+");
            maskMobile.append(zoneCode);
            maskMobile.append(" ");
        }
        if (StringUtils.isNotBlank(sMobile)) {
            char[] lowerCharArray = sMobile.toCharArray();
            int length = lowerCharArray.length;
            if (length > 2) {
                // 保留末两位，遮盖其前面最多6位
                int count = Math.max(length - 8, 0);
                for (int i = count; i < length - 2; i++) {
                    lowerCharArray[i] = '*';
                }
                maskMobile.append(lowerCharArray);
            } else {
                maskMobile.append(sMobile);
            }
        }
        return maskMobile.toString();
    }


    /**
     * 切换输入框文字的加粗和字号
     */
    public static void setTextEmphasis(EditText editText, boolean isTrue) {
        if (editText == null) {
            return;
        }

        // 设置字体加粗
        editText.getPaint().setFakeBoldText(isTrue);

        // Emphasised text uses 18 and normal text 15 density-independent pixels, so the size does
        // not follow the user's font scale.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTrue ? 18f : 15f);
    }

    /**
     * 是否高风险
     */
    public static boolean isRiskCode(int errCode) {
        // True only for these two codes. 40301 is also mapped to a display message in
        // getBindErrorMessage and getLoginErrorMessage.
        return errCode == 40801
                || errCode == 40301;
    }
}
