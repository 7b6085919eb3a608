package com.sohu.sohuvideo.sdk.android.user;

import android.graphics.Bitmap;

import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.models.PassportModel;

/**
 * ILoginListener with empty bodies, so a listener overrides only the results it handles; adds the
 * passport handed back by a token refresh.
 */
public abstract class AbsLoginListener implements ILoginListener {

    @Override
    public void onCheckPicReturn(int code, boolean isFromWeb, String url) {
    }

    @Override
    public void onSuccessLogin(int code, SohuUser user, String msg) {
    }

    @Override
    public void onFailureLogin(int errorCode, String errorMsg, SohuUser user) {
    }

    @Override
    public void onFailureMsg(int errorCode, String errorMsg) {
    }

    @Override
    public void onSuccessMsg(boolean success) {
    }

    @Override
    public void onSuccessPic(Bitmap bitmap) {
    }

    @Override
    public void onSuccessRegist() {
    }

    public void onRefreshTokenReturn(PassportModel passportModel) {
    }
}
