/*
 * Account-and-security screen that shows the user's display ID and bound phone number. Its rows
 * copy the ID, bind or replace the phone, and open an account-cancellation web page. onCreate sets
 * the layout, then views, then listeners. Bus events for basic-info updates and phone binding
 * redraw the phone row, and an invalid-user event shows a login-invalid dialog. Each onResume
 * either shows a not-logged-in error or refreshes the user and then redraws both rows. Lifecycle,
 * key and touch methods are bracketed by performance-instrumentation calls.
 */
package com.sohu.ai.ui.settings;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.login.LoginActivity;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.ai.ui.view.NewRotateImageView;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

/**
 * 账号与安全页面
 */
@NBSInstrumented
public class AccountActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "AccountActivity";
  private View mFlLoading;
  private NewRotateImageView mRotateImageView;

  private PersonCenterItemView mAccountCreMobile;
  private PersonCenterItemView accountCancellation;
  private PersonCenterItemView mAccountMyID;
  /**
   * Created once as a method reference, so initListener subscribes this exact observer instance to
   * the USER_INVALID channel.
   */
  private final Observer<UserInfoDataModel> mUserInvalidObserver =this::onUserInvalid;
  private TitleBar mTitleBar;

  /**
   * Copies the getShowUid value, the same value that updateInfo puts on the ID row.
   */
  private void clickCopyID() {
    String showUid = SohuUserManager.getInstance().getShowUid();
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    clipboardManager.setPrimaryClip(
        ClipData.newPlainText(getString(R.string.text_label_video_list_id), showUid));
    ToastUtils.showResToast(SohuApplication.getInstance().getApplicationContext(),
        R.string.text_copy_to_clipboard);
  }

  /**
   * Keeps the spinner's rotation in step with the loading overlay's visibility, starting it when
   * shown and stopping it when hidden.
   */
  private void handleLoadingStatus(boolean isShow) {
    if (isShow) {
      ViewUtils.setViewVisibility(mFlLoading, View.VISIBLE);
      mRotateImageView.startRotate();
    } else {
      ViewUtils.setViewVisibility(mFlLoading, View.GONE);
      mRotateImageView.stopRotate();
    }
  }

  /**
   * The bus payload is ignored, and any basic-info update just redraws the phone row.
   */
  private void onBasicInfoUpdated(Object obj) {
    updateMobileInfo();
  }

  private void onMobileBound(LoginActivity.LoginFrom o) {
    updateMobileInfo();
  }

  /**
   * Bracketed by instrumentation enter and exit calls, so the back tap is recorded as a click.
   */
  private void onBackClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    finish();
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Returns early while the activity is finishing, so no dialog opens on a closing screen. A null
   * payload is logged and otherwise ignored.
   */
  private void onUserInvalid(UserInfoDataModel o) {
    LogUtils.d(TAG,"UserInvalidObserver: o=" + (o != null ? o.getStatus() : "null"));
    if (isFinishing()) {
      return;
    }
    if (o != null) {
      showLoginInvalidDialog(o);
    }
  }

  private void onUserInfoRefreshed(Void aVoid) {
    updateInfo();
  }

  /**
   * The dialog text comes from the payload's status code and status text.
   */
  private void showLoginInvalidDialog(UserInfoDataModel o) {
    Dialog dialog = new UserDialogHelper().showLoginInvalidDialog(getContext(), o.getStatus(), o.getStatusText());
    dialog.setOnDismissListener(DialogInterface::dismiss);
    dialog.show();
  }

  private void updateInfo() {
    mAccountMyID.setRightText(SohuUserManager.getInstance().getShowUid());
    updateMobileInfo();
  }

  /**
   * Falls back to the bind-phone prompt when the stored number is blank.
   */
  private void updateMobileInfo() {
    String creMobile = SohuUserManager.getInstance().getCreMobile();
    mAccountCreMobile.setRightText(
        StringUtils.isNotBlank(creMobile) ? creMobile : getString(R.string.text_bind_mobile));
  }

  /**
   * The title and the ID and phone rows use this activity as their click listener, while the
   * cancellation row goes through a ClickProxy wrapper. The two update events use observe, and the
   * invalid-user event uses subscribe with the stored observer.
   */
  @Override
  protected void initListener() {
    mTitleBar.getTitleView().setOnClickListener(this);
    mAccountMyID.setOnClickListener(this);
    mAccountCreMobile.setOnClickListener(this);
    accountCancellation.setOnClickListener(new ClickProxy(this));
    LiveDataBus.get().with("USER_BASIC_INFO_UPDATE")
        .observe(this, this::onBasicInfoUpdated);
    LiveDataBus.get().with("BIND_MOBILE_FINISH", LoginActivity.LoginFrom.class)
        .observe(this, this::onMobileBound);
    LiveDataBus.get().with("USER_INVALID", UserInfoDataModel.class)
        .subscribe(this, mUserInvalidObserver);
  }

  /**
   * Must run before initListener, which dereferences mTitleBar and the item views looked up here.
   */
  @Override
  protected void initView() {
    mTitleBar = (TitleBar) findViewById(R.id.title_bar);
    mTitleBar
      .setCenterTitleInfo(R.string.par_setting_person_account, true, true,
                          view -> onBackClick(view));
    mAccountMyID = findViewById(R.id.account_myid);
    mAccountCreMobile = findViewById(R.id.account_cre_mobile);
    accountCancellation = findViewById(R.id.account_cancellation);
    mRotateImageView = findViewById(R.id.iv_rotate);
    mFlLoading = findViewById(R.id.fl_loading_ai);


  }

  /**
   * Ignores null views and taps made while finishing. Every return path calls onClickEventExit to
   * balance the enter call.
   */
  @Override
  public void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    if (view == null) {
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    if (isFinishing()) {
      NBSActionInstrumentation.onClickEventExit();
      return;
    }

    switch (view.getId()) {
      case R.id.title_view:
        finish();
        break;
      case R.id.account_myid:
        clickCopyID();
        break;
      case R.id.account_cancellation:
          WebViewLauncher.openWebPage(this, "https://tv.portal.example/s/m/cancel/tips.html");
          break;
      // Three cases: a user who is not logged in goes to full login; a logged-in user with no
      // bound phone goes to the bind screen; anyone else goes to the replace-phone screen.
      case R.id.account_cre_mobile:
          if (!SohuUserManager.getInstance().isLogin()) {
              IntentTools.startLoginActivity(this,
                      new LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW));
          } else if (!SohuUserManager.getInstance().hasBindPhone()) {
              IntentTools.startLoginMobileSingleBindActivity(this, LoginScene.BIND_CRE_MOBILE, null);
          } else {
              IntentTools.startLoginMobileReplaceActivity(this, LoginScene.REPLACE_CRE_MOBILE);
          }
          break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Order matters: setContentView must precede initView's view lookups, and initView must precede
   * initListener, which uses those views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.activityCreateBeginIns(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account);
    initData();
    initView();
    initListener();
    NBSAppInstrumentation.activityCreateEndIns();
  }

  /**
   * Stops the spinner and hides the overlay on destroy.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    handleLoadingStatus(false);
  }

  /**
   * Runs every time the screen returns. A logged-out user gets an error dialog. Otherwise the user
   * is refreshed, and its callback runs updateInfo to redraw the ID and phone rows.
   */
  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this);
    super.onResume();
    if (!SohuUserManager.getInstance().isLogin()) {
      showErrorDialog(R.string.err_not_login_yet);
    } else {
      UserLoginManager.getInstance().refreshUser(this::onUserInfoRefreshed);
    }
    NBSAppInstrumentation.activityResumeEndIns();
  }

  private void initData() {

  }

  /**
   * Reports each touch to instrumentation before normal dispatch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    NBSGestureInstrument.dispatchTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected boolean isActivityHasHorizontal() {
    return false;
  }

  @Override
  protected boolean isSwipeRightEnable() {
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode);
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this);
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  public void onStart() {
    NBSAppInstrumentation.activityStartBeginIns(this);
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  /**
   * Makes a single instrumentation call before super.onStop, instead of the begin/end pair that
   * the other lifecycle callbacks use.
   */
  @Override
  public void onStop() {
    NBSAppInstrumentation.activityStop(this);
    super.onStop();
  }

}
