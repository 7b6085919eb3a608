/*
 * Finishes one-click login after signing: onSignObtained receives the signature from
 * JsSignManager, moves off the main thread through the SDK executor, and calls quickLoginSync with
 * the stored operator token data. The parsed data, or any exception wrapped as
 * ResultDetailException, goes to the DetailedCallback.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.DetailedCallback;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;

import sign.JsSignManager;

class QuickLoginTask implements JsSignManager.SignCallback {
  private final PassportSDKUtil outer;
  private final Context context;
  private final String mobile;
  private final String qToken;
  private final String qOpenId;
  private final String tktype;
  private final DetailedCallback callback;

  public QuickLoginTask(PassportSDKUtil outer, Context context, String mobile, String qToken, String qOpenId, String tktype, DetailedCallback callback) {
    this.outer = outer;
    this.context = context;
    this.mobile = mobile;
    this.qToken = qToken;
    this.qOpenId = qOpenId;
    this.tktype = tktype;
    this.callback = callback;
  }

  @Override
  public void onSignObtained(String sign) {
    // The sign is placed between qOpenId and tktype here, matching quickLoginSync's parameter
    // order, which differs from this task's field order.
    PassportSDKUtil.getExecutor(outer).runOffMain(() -> runQuickLogin(context, mobile, qToken, qOpenId, sign, tktype, callback));
  }

  /**
   * Every exception, local or remote, is wrapped with SERVER_EXCEPTION; quickLoginSync has already
   * reported it before rethrowing. An unsuccessful reply that raised no exception still goes to
   * onSuccess.
   */
  private void runQuickLogin(Context context, String mobile, String qToken, String qOpenId, String sign, String tktype, DetailedCallback callback) {
    try {
      PassportLoginData stringRuntimeLoginResult = outer.quickLoginSync(context, mobile, qToken, qOpenId, sign, tktype);
      if (callback != null) {
        callback.onSuccess(stringRuntimeLoginResult);
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e));
      }
    }
  }
}
