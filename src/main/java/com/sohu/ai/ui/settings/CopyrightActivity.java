/*
 * Version and legal screen. It shows a version string built from the app version, the partner
 * number and the 32- or 64-bit build. It opens the record-filing site, the user agreement, a
 * religion-information notice and the privacy policy as web pages. A check-update button opens the
 * upgrade screen and is hidden when updates are disabled. A log-upload dialog opens when the
 * launching intent asks for it, or on every third onClickLogFeedback call. Its second button
 * finishes this screen and starts the log collector.
 */
package com.sohu.ai.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.control.update.UpgradeUtils;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.listener.DialogButtonListener;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.MemUtils;

/**
 * 版权声明页面
 *
 */
@NBSInstrumented
public class CopyrightActivity extends BaseActivity {

  private TextView mViewPact;
  TitleBar mTitleBar;

  private void checkAppUpdate() {
    UpgradeUtils.openUpgradeActivity(2, this);
  }

  private void onBackClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    finish();
    NBSActionInstrumentation.onClickEventExit();
  }
  /**
   * Countdown for the log-feedback dialog. It resets to 3 each time the dialog fires, so calls 3,
   * 6, 9 and so on open it.
   */
  private int mOpenCount = 3;

  /**
   * Shows the dialog only when the extra is present and true. A missing extra does nothing. It
   * runs after initView in onCreate.
   */
  private void initParam() {
    if (getIntent() != null && getIntent().hasExtra("key_copyright_show_dialog")) {
      boolean isShowDialog =
              getIntent().getBooleanExtra("key_copyright_show_dialog", false);
      if (isShowDialog) {
        showDialog();
      }
    }
  }

  /**
   * Skips the update check when ViewUtils reports a fast click, and logs which branch ran.
   */
  private void onCheckUpdateClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v);
    boolean isFastClick = ViewUtils.isFastClick();
    if (!isFastClick) {
      LogUtils.d("BaseActivity", "checkAppUpdateText: click");
      checkAppUpdate();
    } else {
      LogUtils.d("BaseActivity", "checkAppUpdateText: FastClick");
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * Also sets up the title bar and every link listener, not only the version text. The built text
   * has the form version text, then -partner number, then -64 or -32.
   */
  private void loadVersionInfo() {
    mTitleBar = (TitleBar)findViewById(R.id.title_bar);
    mTitleBar.setCenterTitleInfo(R.string.par_check_up_date, true, true, view -> onBackClick(view));
    TextView tvVersionInfo = (TextView) findViewById(R.id.tv_version);
    StringBuilder sb = new StringBuilder();
    sb.append(String.format(getString(R.string.par_version),
            DeviceConstants.getRealAppVersion(this)));
    if (Boolean.parseBoolean("false")) {
      sb.append("-Debug");
    }
    sb.append("-").append(SearchSdkConfig.getPartnerNo(this));
    if (MemUtils.isApp64Bit()) {
      sb.append("-").append("64");
    } else {
      sb.append("-").append("32");
    }
    tvVersionInfo.setText(sb.toString());

    TextView checkAppUpdate = (TextView) findViewById(R.id.check_app_update);
    // The button gets its click listener even when hidden, but it cannot be tapped while GONE.
    if (!UpgradeUtils.isUpdateEnabled()) {
      checkAppUpdate.setVisibility(View.GONE);
    }
    checkAppUpdate.setOnClickListener((view) -> onCheckUpdateClick(view));
    TextView icpNotice = (TextView) findViewById(R.id.icp_notice);
    icpNotice.setOnClickListener(view -> onBeianClick(view));
    TextView useNotice = (TextView) findViewById(R.id.user_notice);
    useNotice.setOnClickListener(view -> onUserAgreementClick(view));
    TextView religionInfoNotice = (TextView) findViewById(R.id.religion_info_notice);
    religionInfoNotice.setOnClickListener(view -> onReligionInfoClick(view));
    TextView privacyNotice = (TextView) findViewById(R.id.privacy_notice);
    privacyNotice.setOnClickListener(view -> onPrivacyClick(view));
  }

  private void onBeianClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    WebViewLauncher.openWebPage(this, "https://beian.miit.gov.cn");
    NBSActionInstrumentation.onClickEventExit();
  }

  private void onUserAgreementClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    WebViewLauncher.openWebPage(this, "https://tech.hd.portal.example/upload/h5/agreement/file1.html");
    NBSActionInstrumentation.onClickEventExit();
  }

  private void onReligionInfoClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    WebViewLauncher.openWebPage(this, "https://www.portal.example/upload/uiue20220902/zongjiaoxinxifuwu.pdf");
    NBSActionInstrumentation.onClickEventExit();
  }

  private void onPrivacyClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    WebViewLauncher.openWebPage(this, "https://tv.portal.example/upload/h5/agreement/file2.html");
    NBSActionInstrumentation.onClickEventExit();
  }

  private void showDialog() {
    UserDialogHelper helper = new UserDialogHelper();
    Dialog dialog = helper.showDialogWithResIds(this, -1, R.string.text_agree_protocol_exit,
            R.string.text_agree_protocol_not_exit, R.string.diff_log_notice_report_log,
            R.string.diff_log_notice_cancel, -1, -1);

    helper.setOnDialogCtrListener(new DialogButtonListener() {
      @Override
      public void onFirstBtnClick() {
      }

      @Override
      public void onSecondBtnClick() {
        //上传日志
        finish();
        Intent intent = new Intent(CopyrightActivity.this, LogCollectorActivity.class);
        startActivity(intent);
      }

      @Override
      public void onThirdBtnClick() {

      }

      @Override
      public void onCheckBoxBtnClick(boolean checked) {

      }
    });
    // Shown only after the button listener is set, so the first click is already handled.
    dialog.show();
  }

  @Override
  protected void initListener() {
    //空
  }

  @Override
  protected void initView() {
    loadVersionInfo();
  }

  /**
   * Public with a single View parameter, the shape a layout onClick attribute needs. Each call
   * decrements the counter.
   */
  public void onClickLogFeedback(View view){
    -- mOpenCount;
    if(mOpenCount == 0){
      mOpenCount = 3;
      showDialog();
    }
  }

  /**
   * initView runs before initParam, so the page is built before the intent-requested dialog
   * appears.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.activityCreateBeginIns(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_copyright);
    initView();
    initParam();
    NBSAppInstrumentation.activityCreateEndIns();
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
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this);
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public void onStart() {
    NBSAppInstrumentation.activityStartBeginIns(this);
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  /**
   * Makes a single instrumentation call before super.onStop, instead of a begin/end pair.
   */
  @Override
  public void onStop() {
    NBSAppInstrumentation.activityStop(this);
    super.onStop();
  }
}
