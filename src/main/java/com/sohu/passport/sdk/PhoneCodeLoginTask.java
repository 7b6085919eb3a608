/*
 * Finishes phone-code login after signing: JsSignManager calls onSignObtained with the signature,
 * the task moves off the main thread through the SDK executor, and it runs loginByPhoneCodeSync
 * with the arguments captured at construction, passing the result or any exception to the
 * callback.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.SimpleCallback;
import com.sohu.passport.core.beans.PassportLoginData;

import sign.JsSignManager;

class PhoneCodeLoginTask implements JsSignManager.SignCallback {
  private final PassportSDKUtil outer;
  private final Context context;
  private final String phonecode;
  private final String mobile;
  private final String mcode;
  private final SimpleCallback callback;

  public PhoneCodeLoginTask(PassportSDKUtil outer, Context context, String phonecode, String mobile, String mcode, SimpleCallback callback) {
    this.outer = outer;
    this.context = context;
    this.phonecode = phonecode;
    this.mobile = mobile;
    this.mcode = mcode;
    this.callback = callback;
  }

  @Override
  public void onSignObtained(String sign) {
    // The sync login makes a network call, so it is moved off the thread that delivered the
    // signature.
    PassportSDKUtil.getExecutor(outer).runOffMain(() -> runPhoneCodeLogin(context, phonecode, mobile, mcode, sign, callback));
  }

  /**
   * A null callback drops the outcome; exceptions reach onError unchanged, with no wrapping.
   */
  private void runPhoneCodeLogin(Context context, String phonecode, String mobile, String mcode, String sign, SimpleCallback callback) {
    try {
      PassportLoginData data = outer.loginByPhoneCodeSync(context, phonecode, mobile, mcode, sign);
      if (callback != null) {
        callback.onSuccess(data);
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e);
      }
    }
  }
}
