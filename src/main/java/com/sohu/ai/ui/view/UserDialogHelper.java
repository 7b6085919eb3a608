/*
 * Builds, shows and wires the app's dialogs: privacy and scene-permission tips, text and option
 * dialogs, loading spinners, logout and session prompts, and permission prompts that lead to the
 * app's settings page. Text dialogs from buildDialog, showDialogWithResIds and showLogoutDialog go
 * through buildCustomDialog, which fills the dialog_text layout from buildTextDialog and sends
 * clicks to the shared listener field. Layout dialogs from buildLayoutDialog use the listener
 * passed to them instead. Methods that wire their own callbacks create a fresh helper, build the
 * dialog, then call setOnDialogCtrListener; this works because handlers read the field only when
 * clicked. The privacy and scene-permission paths first move to the main thread and resolve an
 * Activity, and they report a fallback callback when no Activity can host the dialog.
 */
package com.sohu.ai.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.ui.dialog.JumpOtherNoHintDialog;
import com.sohu.ai.ui.dialog.PrivacyTipDialog;
import com.sohu.ai.ui.dialog.ScenePermissionTipDialog;
import com.sohu.ai.ui.dialog.enums.PrivacyDialogType;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.listener.DialogButtonListener;
import com.sohu.ai.ui.listener.DialogButtonListenerAdapter;
import com.sohu.ai.ui.login.LoginActivity;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.interfaces.OnLogoutListener;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.List;

public class UserDialogHelper {
    /**
     * Callback for dialogs built through buildTextDialog, buildCustomDialog and showTitleDialog.
     * Their click handlers read this field when clicked, not when built, so it may be set after
     * the dialog is shown. Replacing it also changes what earlier dialogs from this same instance
     * report.
     */
    protected DialogButtonListener listener;

    /**
     * Shows a cancelable privacy tip on an Activity resolved from context. When no live Activity
     * exists, or building or showing throws, the listener gets onAlternate(privacyType) instead,
     * so the caller still hears back when no dialog appears.
     */
    private void buildPrivacyDialog(@NonNull final Context context, @NonNull final PrivacyDialogType privacyType,
                                    PrivacyTipDialog.PrivacyTipListener listener) {
        try {
            Activity activity = resolveActivity(context);
            if (activity == null) {
                LogUtils.e("USER", "buildPrivacyDialog, activity is null!");
                if (listener != null) {
                    listener.onAlternate(privacyType);
                }
                return;
            }
            // Showing a dialog on a finishing or destroyed Activity would fail, so it is skipped
            // in favour of the fallback callback.
            if (activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.e("USER", "buildPrivacyDialog, activity is finishing!");
                if (listener != null) {
                    listener.onAlternate(privacyType);
                }
                return;
            }
            final PrivacyTipDialog dialog = new PrivacyTipDialog(activity, privacyType, listener);
            dialog.setCancelable(true);
            // A user cancel reports onCancel rather than onAlternate, which keeps a user dismissal
            // apart from a failure to show.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (listener != null) {
                        listener.onCancel(privacyType);
                    }
                }
            });
            dialog.show();
        } catch (Exception | Error e) {
            LogUtils.e("USER", "showPrivacyDialog " + e);
            if (listener != null) {
                listener.onAlternate(privacyType);
            }
        }
    }

    /**
     * Same pattern as buildPrivacyDialog for the scene-permission tip, but every failure path here
     * reports onDismiss(sceneId).
     */
    private void buildScenePermissionTipDialog(@NonNull final Context context, final int sceneId, final ScenePermissionTipDialog.ButtonListener listener) {
        try {
            Activity activity = resolveActivity(context);
            if (activity == null) {
                LogUtils.e("USER", "showScenePermissionTipDialog, activity is null!");
                if (listener != null) {
                    listener.onDismiss(sceneId);
                }
                return;
            }
            if (activity.isFinishing() || activity.isDestroyed()) {
                LogUtils.e("USER", "showScenePermissionTipDialog, activity is finishing!");
                if (listener != null) {
                    listener.onDismiss(sceneId);
                }
                return;
            }
            final ScenePermissionTipDialog dialog = new ScenePermissionTipDialog(activity, sceneId, listener);
            dialog.setCancelable(true);
            // A user cancel is reported as onConfirm(sceneId), not onDismiss, so cancelling
            // reaches the listener the same way confirming does. Within this method, onDismiss
            // comes only from the failure paths.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (listener != null) {
                        listener.onConfirm(sceneId);
                    }
                }
            });
            dialog.show();
        } catch (Exception | Error e) {
            LogUtils.e("USER", "showScenePermissionDialog " + e);
            if (listener != null) {
                listener.onDismiss(sceneId);
            }
        }
    }

    /**
     * Shared builder behind buildDialog, showDialogWithResIds and showLogoutDialog. It shows the
     * dialog before returning it, so callers that only attach a listener afterwards still get a
     * visible dialog. secondBtnText labels the dlg_second_btn slot, which is hidden when the text
     * is empty. firstBtnText and thirdBtnText label slots that only their flags show. A maxCharLen
     * above zero turns on the one-time text shrink below.
     */
    private Dialog buildCustomDialog(Context context, String title, String message, String detailText, String secondBtnText,
                                     String firstBtnText, String thirdBtnText,
                                     boolean showFirstBtn, boolean showThirdBtn, String checkBoxText, final int maxCharLen) {
        // title becomes the top line of the dialog, and an empty title hides that line's
        // container. secondBtnText becomes the label of the second-slot button.
        final Dialog dialog = buildTextDialog(context, title, secondBtnText);
        Button firstBtn = (Button) dialog.findViewById(R.id.dlg_first_btn);
        Button thirdBtn = (Button) dialog.findViewById(R.id.dlg_third_btn);
        ImageView firstLine = dialog.findViewById(R.id.firstButtonVerticalLine);
        ImageView thirdLine = dialog.findViewById(R.id.thirdButtonVerticalLine);
        if (showFirstBtn) {
            // An empty or null label falls back to the platform cancel string. Hiding the button
            // also hides its divider line, so no stray separator remains.
            firstBtn.setText(TextUtils.isEmpty(firstBtnText) ? context.getString(android.R.string.cancel) : firstBtnText);
            firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler here calls back first and dismisses after. This is the reverse
                    // of buildLayoutDialog with isDismiss true.
                    if (listener != null) {
                        listener.onFirstBtnClick();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            firstBtn.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
        }
        if (showThirdBtn) {
            // A missing third label falls back to the app's confirm string.
            thirdBtn.setText(TextUtils.isEmpty(thirdBtnText) ? context.getString(R.string.confirm) : thirdBtnText);
            thirdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onThirdBtnClick();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            thirdBtn.setVisibility(View.GONE);
            thirdLine.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.checkbox_layout);
        TextView checkBoxTv = (TextView) dialog.findViewById(R.id.checkbox_txt);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dlg_checkbox);
        // The checkbox row appears only when its text is non-empty. Each toggle reports the new
        // checked state; the starting state is not reported.
        if (!TextUtils.isEmpty(checkBoxText)) {
            linearLayout.setVisibility(View.VISIBLE);
            checkBoxTv.setText(checkBoxText);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckBoxBtnClick(isChecked);
                    }
                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        final AppCompatTextView messageTv = (AppCompatTextView) dialog.findViewById(R.id.dlg_msg);
        messageTv.setText(message);
        // The shrink needs the message view's real width, which exists only after layout, so it
        // runs in a global layout callback. It requires a non-null message and a maxCharLen no
        // greater than its length, because the measured prefix ends at length minus maxCharLen.
        // Every shown caller passes -1, which skips this block.
        if (maxCharLen > 0) {
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int tvWidth = messageTv.getWidth();
                    // A layout pass can run before the view has a width. The listener stays
                    // registered until a pass reports a real width, then removes itself, so the
                    // shrink runs once.
                    if (tvWidth > 0) {
                        messageTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (tvWidth > 0 && messageTv.getLineCount() > 1) {
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(messageTv.getTextSize());
                        // Acts only when the text without its last maxCharLen characters fits on
                        // one line, meaning that short tail causes the wrap. Example: with tvWidth
                        // 600px, a 560px prefix passes (560 < 600), so the view is widened and
                        // shrunk; a 650px prefix leaves the text wrapping as it is.
                        if (textPaint.measureText(message, 0, message.length() - maxCharLen) < tvWidth) {
                            float messageWidth = textPaint.measureText(message);
                            // 5dp converted with the system display metrics, for example 10px at
                            // density 2.
                            int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, Resources.getSystem().getDisplayMetrics()));
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
                            // Width the view gains once both side margins drop to 5dp. Example:
                            // tvWidth 600, margins 40 and 40, margin 10 gives 600 + 30 + 30 = 660.
                            // The cast above requires the parent of dlg_msg to be a LinearLayout.
                            int contentWidth = tvWidth + params.leftMargin - margin + params.rightMargin - margin;
                            params.leftMargin = margin;
                            params.rightMargin = margin;
                            messageTv.setLayoutParams(params);
                            // The text size drops in 2px steps from the current size until the
                            // full message fits within contentWidth minus 2px. Example: 32px text
                            // measuring 700px against a contentWidth of 660 fails at 32 (700 >
                            // 658), so 30 is tried next and kept if it fits. The loop stops once
                            // the size is 12px or less, without measuring that size, so a start of
                            // 13px ends at 11px.
                            if (messageWidth > contentWidth) {
                                float textSize = messageTv.getTextSize();
                                while (textSize > 12) {
                                    textPaint.setTextSize(textSize);
                                    if (textPaint.measureText(message) <= contentWidth - 2) {
                                        break;
                                    }
                                    textSize -= 2;
                                }
                                // getTextSize returns pixels, so the result is applied in pixel
                                // units. A dp or sp unit here would scale it a second time.
                                messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            }
                        }
                    }
                }
            };
            messageTv.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }

        TextView detailTv = (TextView) dialog.findViewById(R.id.dlg_detail);
        if (TextUtils.isEmpty(detailText)) {
            ViewUtils.setViewVisibility(detailTv, View.GONE);
        } else {
            detailTv.setText(detailText);
            ViewUtils.setViewVisibility(detailTv, View.VISIBLE);
        }

        // A failed show is logged and the dialog is still returned, so callers receive a non-null
        // Dialog that may not be on screen.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.e("dialog show failed!", e);
        }
        return dialog;
    }

    /**
     * Uses the given context when it is an Activity, and otherwise the activity tracked by
     * SessionTracker. Returns null when neither is an Activity, which callers treat as having
     * nothing to show on.
     */
    private Activity resolveActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Object act = SessionTracker.getInstance().getCurrentActivity();
            if (act instanceof Activity) {
                activity = (Activity) act;
            }
        }
        return activity;
    }

    /**
     * Thin forward used by the main-thread post; it behaves the same as calling buildPrivacyDialog
     * directly.
     */
    private void postBuildPrivacyDialog(final Context context, final PrivacyDialogType privacyType,
                                        PrivacyTipDialog.PrivacyTipListener listener) {
        buildPrivacyDialog(context, privacyType, listener);
    }

    private void postBuildScenePermissionDialog(final Context context, final int sceneId, final ScenePermissionTipDialog.ButtonListener listener) {
        buildScenePermissionTipDialog(context, sceneId, listener);
    }

    /**
     * Android dialogs must be created on the main thread. Off that thread, the build is posted
     * through runOnMainThread and this method returns before the dialog exists, so results arrive
     * only through the listener.
     */
    public void showPrivacyDialog(@NonNull final Context context, @NonNull final PrivacyDialogType privacyType, final PrivacyTipDialog.PrivacyTipListener listener) {
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            buildPrivacyDialog(context, privacyType, listener);
        } else {
            SohuApplication.getInstance4().runOnMainThread(() -> postBuildPrivacyDialog(context, privacyType, listener));
        }
    }

    public void showScenePermissionDialog(@NonNull final Context context, final int sceneId, final ScenePermissionTipDialog.ButtonListener listener) {
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            buildScenePermissionTipDialog(context, sceneId, listener);
        } else {
            SohuApplication.getInstance4().runOnMainThread(() -> {
                postBuildScenePermissionDialog(context, sceneId, listener);
            });
        }
    }

    /**
     * Disclaimer-style layout built through buildLayoutDialog, so any buttons in it report to the
     * listener argument, not to the field.
     */
    public Dialog showTextDialog(Activity activity, DialogButtonListener listener, String text) {
        Dialog dialog = buildLayoutDialog(activity, R.layout.dialog_disclaimer_tip, listener, false);
        // Set after buildLayoutDialog, this overrides its outside-touch setting of false, so
        // tapping outside closes this dialog.
        dialog.setCanceledOnTouchOutside(true);
        TextView title = dialog.findViewById(R.id.dlg_tip_text);
        title.setText(text);
        dialog.show();
        return dialog;
    }

    /**
     * 退出登录
     *
     */
    public Dialog showLogoutDialog(final Context context, String tag, String errorContent, OnLogoutListener listener) {
        // Callbacks for the logout prompt. Per the call below, the first-slot button carries the
        // app_ok label and the second-slot button carries the logout label.
        DialogButtonListenerAdapter adapter = new DialogButtonListenerAdapter() {
            @Override
            public void onFirstBtnClick() {
                // 未登录时上报异常
                if (!SohuUserManager.getInstance().isLogin()) {
                    CrashHandler.reportCrash(new DebugLogException(
                            "LogoutDialogException: uid=" + DependUidParamsManager.getInstance().getEncryptedUid()));
                }
                // The caller's listener is not passed here, so its onLogoutSuccess and
                // onLogoutFailed are not tied to this button.
                UserLoginManager.getInstance().logout(null, false);
                // Unless the context is already MainActivity, this returns to it with
                // FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing
                // MainActivity in the task.
                if (!(context instanceof MainActivity)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onSecondBtnClick() {
                // 未登录时上报异常
                if (!SohuUserManager.getInstance().isLogin()) {
                    CrashHandler.reportCrash(new DebugLogException(
                            "LogoutDialogException: uid=" + DependUidParamsManager.getInstance().getEncryptedUid()));
                }
                // Only this button hands the caller's OnLogoutListener to logout. For example, the
                // toast or login redirect from showLoginInvalidDialog follows only this path.
                UserLoginManager.getInstance().logout(listener, false);
                UserActionStatistUtil.sendUserLoginLog(13028);
            }
        };
        // A fresh helper keeps this adapter from replacing the listener field of the instance the
        // caller holds.
        UserDialogHelper helper = new UserDialogHelper();
        // A blank errorContent falls back to the session_expired_tip string.
        String message = StringUtils.isBlank(errorContent) ? context.getResources().getString(R.string.session_expired_tip)
                : errorContent;
        String detail = "";
        String firstBtnTxt = context.getResources().getString(R.string.logout);
        String secondBtnTxt = context.getResources().getString(R.string.app_ok);
        String thirdBtnTxt = "";
        Dialog dialog = helper.buildCustomDialog(context, "",
                message, detail, firstBtnTxt, secondBtnTxt, thirdBtnTxt, true,
                false, "", -1);
        // Not cancelable, so the back key cannot close it and outside touches are already off; the
        // user must pick a button.
        dialog.setCancelable(false);
        // Set after build and show. This works because the click handlers read the field when a
        // button is pressed.
        helper.setOnDialogCtrListener(adapter);
        dialog.show();
        return dialog;
    }

    public Dialog showSessionExpiredDialog(Context context) {
        // With no cancel label only the second-slot button shows, so onSecondBtnClick is the only
        // callback that matters here.
        DialogButtonListenerAdapter listener = new DialogButtonListenerAdapter() {
            @Override
            public void onSecondBtnClick() {
                UserLoginManager.getInstance().logout(null, false);
            }
        };
        UserDialogHelper helper = new UserDialogHelper();
        // The resources map as follows: terminal_error to the top line, session_expired to the
        // message, no first-slot button (-1), and ok to the second-slot button.
        Dialog dialog = helper.showDialogFromResources(context, R.string.terminal_error, R.string.session_expired,
                -1, R.string.ok);
        dialog.setCancelable(false);
        helper.setOnDialogCtrListener(listener);
        dialog.show();
        return dialog;
    }

    public Dialog showReloginDialog(Context context) {
        // The cancel button only closes the dialog; the OK button (second slot) logs out.
        DialogButtonListenerAdapter listener = new DialogButtonListenerAdapter() {
            @Override
            public void onSecondBtnClick() {
                UserLoginManager.getInstance().logout(null, false);
            }
        };
        UserDialogHelper helper = new UserDialogHelper();
        // relogin_hint becomes the message; app_cancel fills the first-slot button and ok fills
        // the second-slot button.
        Dialog dialog = helper.showDialogFromResources(context, R.string.terminal_error,
                R.string.relogin_hint, R.string.app_cancel, R.string.ok);
        dialog.setCancelable(false);
        helper.setOnDialogCtrListener(listener);
        dialog.show();
        return dialog;
    }

    // 带CheckBox的弹窗
    public Dialog buildLayoutDialog(Activity activity, int layoutResId,
                                    final DialogButtonListener listener, final boolean isDismiss) {
        // Builds a dialog from any layout but does not show it. Buttons and the checkbox are wired
        // only if the layout contains the matching ids, so layouts without them work too.
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_style_common);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(layoutResId, null);
        dialog.setContentView(layout);

        Button firstBtn = (Button) dialog.findViewById(R.id.dlg_checkbox_first_btn);
        if (null != firstBtn) {
            firstBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isDismiss sets the order for all three buttons. With true, the dialog is
                    // dismissed before the callback runs. With false, the callback runs while the
                    // dialog is still showing and the dismiss comes after.
                    if (isDismiss) {
                        dialog.dismiss();
                        if (null != listener)
                            listener.onFirstBtnClick();
                    } else {
                        if (null != listener)
                            listener.onFirstBtnClick();
                        dialog.dismiss();
                    }
                }
            });
        }
        Button secondBtn = (Button) dialog.findViewById(R.id.dlg_checkbox_second_btn);
        if (null != secondBtn) {
            secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDismiss) {
                        dialog.dismiss();
                        if (null != listener)
                            listener.onSecondBtnClick();
                    } else {
                        if (null != listener)
                            listener.onSecondBtnClick();
                        dialog.dismiss();
                    }
                }
            });
        }
        Button thirdBtn = (Button) dialog.findViewById(R.id.dlg_checkbox_third_btn);
        if (null != thirdBtn) {
            thirdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDismiss) {
                        dialog.dismiss();
                        if (null != listener)
                            listener.onThirdBtnClick();
                    } else {
                        if (null != listener)
                            listener.onThirdBtnClick();
                        dialog.dismiss();
                    }
                }
            });
        }
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dlg_checkbox);
        if (null != checkBox) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != listener)
                        listener.onCheckBoxBtnClick(isChecked);
                }
            });
        }

        // Outside touches do not close these dialogs unless a caller changes this afterwards, as
        // showTextDialog does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Base for buildCustomDialog: inflates dialog_text, sets up only the second-slot button and
     * the top line, and leaves showing to the caller. hint labels the second button and tail fills
     * the top line.
     */
    protected Dialog buildTextDialog(Context context, String tail, String hint) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_style_common);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_text, null);
        dialog.setContentView(layout);

        Button secondBtn = (Button) dialog.findViewById(R.id.dlg_second_btn);
        // An empty hint hides the second-slot button without wiring it, so onSecondBtnClick cannot
        // fire. This happens, for example, when buildDialog gets a null firstBtnText.
        if (TextUtils.isEmpty(hint)) {
            secondBtn.setVisibility(View.GONE);
        } else {
            secondBtn.setText(hint);
            secondBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSecondBtnClick();
                    }
                    dialog.dismiss();
                }
            });
        }

        TextView tailView = (TextView) dialog.findViewById(R.id.dlg_tail);
        // Hiding the parent rather than the text view removes the whole container that holds the
        // tail text.
        if (TextUtils.isEmpty(tail)) {
            ((View) tailView.getParent()).setVisibility(View.GONE);
        } else {
            tailView.setText(tail);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * 状态对话框，点击第二个按钮退出登录
     *
     */
    public Dialog showStatusDialog(Context context, String statusDetail, String status) {
        // With no cancel label only the second-slot button shows. It logs out and sends a log.
        DialogButtonListenerAdapter adapter = new DialogButtonListenerAdapter() {
            @Override
            public void onSecondBtnClick() {
                UserLoginManager.getInstance().logout(null, false);
                UserActionStatistUtil.sendUserLoginLog(13028);
            }
        };
        UserDialogHelper helper = new UserDialogHelper();
        // terminal_error heads the dialog and statusDetail becomes the message body.
        Dialog dialog = helper.buildDialog(context, context.getString(R.string.terminal_error),
                statusDetail, null, context.getString(R.string.ok));
        dialog.setCancelable(false);
        helper.setOnDialogCtrListener(adapter);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null for a finishing Activity. Otherwise it builds a cancelable spinner dialog that
     * the caller must show and dismiss. The spinner starts rotating before the dialog appears, and
     * the message row shows only for non-blank text.
     */
    public Dialog showLoadingDialog(Context context, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        LinearLayout frameLayout = (LinearLayout) loadingView.findViewById(R.id.layout_loading_show);
        NewRotateImageView rotateImage = (NewRotateImageView) frameLayout.findViewById(R.id.loading_indicator);
        rotateImage.startRotate();

        TextView loadingMessage = (TextView) frameLayout.findViewById(R.id.loading_message);
        if (StringUtils.isNotBlank(msg)) {
            loadingMessage.setText(msg);
            ViewUtils.setViewVisibility(loadingMessage, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(loadingMessage, View.GONE);
        }
        Dialog dialog = new Dialog(context, R.style.compat_dialog_style);
        dialog.setCancelable(true);
        // The content is the view found by layout_loading_show, set to match the window in both
        // directions.
        dialog.setContentView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Same as showLoadingDialog, but it uses the floating layout and a window that does not dim
     * what is behind it.
     */
    public Dialog showFloatingLoadingDialog(Context context, String msg) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_floating_loading_layout, null);
        ConstraintLayout frameLayout = (ConstraintLayout) loadingView.findViewById(R.id.layout_loading_show);
        NewRotateImageView rotateImage = (NewRotateImageView) frameLayout.findViewById(R.id.loading_indicator);
        rotateImage.startRotate();

        TextView loadingMessage = (TextView) frameLayout.findViewById(R.id.loading_message);
        if (StringUtils.isNotBlank(msg)) {
            loadingMessage.setText(msg);
            ViewUtils.setViewVisibility(loadingMessage, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(loadingMessage, View.GONE);
        }
        Dialog dialog = new Dialog(context, R.style.compat_dialog_style);
        dialog.setCancelable(true);
        dialog.setContentView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clears FLAG_DIM_BEHIND and keeps every other window flag, so the screen behind stays at
        // full brightness.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 显示登录失效弹框
     */
    public Dialog showLoginInvalidDialog(Context context, int code, String statusText) {
        // Returns null with no dialog when no Activity can be resolved. The dialogs below are
        // hosted on that Activity rather than on the given context.
        Activity activity = resolveActivity(context);
        if (activity == null) {
            LogUtils.e("USER", "buildLoginInvalidDialog, activity is null!");
            return null;
        }
        LogUtils.d("USER", "buildLoginInvalidDialog: " + code + ", statusText" + statusText);
        // Chooses the dialog by code. For 49999 and 49996, a non-blank statusText gives the status
        // dialog; otherwise they give the relogin and session-expired dialogs. 70040 always gives
        // the logout dialog, with statusText as its message. Any other code returns null.
        switch (code) {
            case 49999:
                if (StringUtils.isNotBlank(statusText)) {
                    return showStatusDialog(activity, statusText, String.valueOf(code));
                } else {
                    return showReloginDialog(activity);
                }
            case 49996:
                if (StringUtils.isNotBlank(statusText)) {
                    return showStatusDialog(activity, statusText, String.valueOf(code));
                } else {
                    return showSessionExpiredDialog(activity);
                }
            case 70040:
                String tag = String.valueOf(code);
                // On failure this shows a logout_failed toast on the application context. On
                // success it opens the full login screen marked as coming from an expired session.
                OnLogoutListener listener = new OnLogoutListener() {
                    @Override
                    public void onLogoutFailed(String msg) {
                        if (activity != null) {
                            ToastUtils.showResToast(activity.getApplicationContext(), R.string.logout_failed);
                        }
                    }

                    @Override
                    public void onLogoutSuccess() {
                        if (activity != null) {
                            IntentTools.startLoginActivity(activity, new LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.SESSION_EXPIRE));
                        }
                    }
                };
                // statusText also serves as errorContent, so a blank value shows the
                // session_expired_tip text.
                return showLogoutDialog(activity, tag, statusText, listener);
        }

        return null;
    }

    public Dialog showSimpleDialog(Activity activity, DialogButtonListener listener) {
        Dialog dialog = buildLayoutDialog(activity, R.layout.dialog_simple, listener, false);
        dialog.show();
        return dialog;
    }

    /**
     * 通用提示框
     *
     */
    public Dialog showDialogFromResources(Context context, int headerId, int detailId, int secondBtnId, int firstBtnId) {
        // headerId and firstBtnId are required and resolved directly; detailId and secondBtnId may
        // be -1, which gives null. Through buildDialog, the header goes to the top line, the
        // detail to the message view, firstBtnId to the second-slot button and secondBtnId to the
        // first-slot button.
        final String head = context.getString(headerId);
        final String detail = detailId != -1 ? context.getString(detailId) : null;
        final String secondBtn = secondBtnId != -1 ? context.getString(secondBtnId) : null;
        final String firstBtn = context.getString(firstBtnId);
        return buildDialog(context, head, detail, secondBtn, firstBtn);
    }

    /**
     * firstBtnText labels the second-slot button, which reports onSecondBtnClick. A non-null
     * secondBtnText labels the first-slot button, which only closes the dialog. The third button
     * is always hidden and no checkbox or shrink is used.
     */
    public Dialog buildDialog(Context context, String headText, String detailHintText,
                              String secondBtnText, String firstBtnText) {
        // headText fills the top line and detailHintText fills the message view. The dlg_detail
        // view stays hidden because null detail text is passed. The dialog is already shown when
        // this returns.
        return buildCustomDialog(context, headText, detailHintText, null,
                firstBtnText, secondBtnText, null, secondBtnText != null, false,
                null, -1);
    }


    public Dialog showOptionDialog(Activity activity, DialogButtonListener listener) {
        Dialog dialog = buildLayoutDialog(activity, R.layout.dialog_option, listener, false);
        dialog.show();
        return dialog;
    }

    /**
     * @params thirdBtnResId 若-1，则不显示
     */
    public Dialog showDialogWithResIds(Context context, int tailResId, int mesResId, int detailResId, int secondBtnResId, int firstBtnResId, int thirdBtnResId, int checkboxResId) {
        // Each id of -1 becomes null. The second-slot button then hides, because buildTextDialog
        // treats an empty label as absent. The first and third slots use the explicit flags below.
        String tail = tailResId != -1 ? context.getString(tailResId) : null;
        String message = mesResId != -1 ? context.getString(mesResId) : null;
        final String detailText = detailResId != -1 ? context.getString(detailResId) : null;
        final String secondBtn = secondBtnResId != -1 ? context.getString(secondBtnResId) : null;
        final String firstBtn = firstBtnResId != -1 ? context.getString(firstBtnResId) : null;
        final String thirdBtn = thirdBtnResId != -1 ? context.getString(thirdBtnResId) : null;
        // The flags follow the ids, so a first or third id other than -1 shows that button with
        // its resolved label.
        final boolean showFirstBtn = firstBtnResId != -1;
        final boolean showThirdBtn = thirdBtnResId != -1;
        final String checkboxText = checkboxResId != -1 ? context.getString(checkboxResId) : null;
        // Fixed at -1, so dialogs from this method never shrink their message text.
        final int maxCharLen = -1;

        // Example from showPermissionRationaleDialog: (-1, hint, -1, app_ok, cancel, -1, -1) gives
        // no top line, the hint as the message, app_ok on the second slot and cancel on the first.
        // There is no third button and no checkbox.
        return buildCustomDialog(context, tail, message, detailText, secondBtn, firstBtn, thirdBtn,
                showFirstBtn, showThirdBtn, checkboxText, maxCharLen);
    }

    /**
     * Unlike showLoadingDialog, this has no finishing-Activity check, and it sets the message view
     * even for a blank msg. The background is made transparent. The caller must show the dialog.
     */
    public Dialog showLoadingDialogWithMessage(Context context, String msg) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        LinearLayout frameLayout = (LinearLayout) loadingView.findViewById(R.id.layout_loading_show);

        frameLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        NewRotateImageView rotateImage = (NewRotateImageView) frameLayout.findViewById(R.id.loading_indicator);
        rotateImage.startRotate();

        TextView loadingMessage = (TextView) frameLayout.findViewById(R.id.loading_message);
        loadingMessage.setText(msg);
        Dialog dialog = new Dialog(context, R.style.compat_dialog_style);
        dialog.setCancelable(true);
        dialog.setContentView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }


    /**
     * 显示标题内容的通用提示框
     *
     */
    public Dialog showTitleDialog(Context context, String title, String content) {
        // Builds a title-and-content dialog but does not show it. Its buttons read the listener
        // field, so the caller sets the listener on this same instance before any click.
        final Dialog dialog = new Dialog(context, R.style.custom_dialog_style_common);
        dialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_title_content, null);
        dialog.setContentView(v);

        TextView titleText = (TextView) v.findViewById(R.id.dlg_title);
        titleText.setText(title);
        TextView contentView = (TextView) v.findViewById(R.id.dlg_content);
        contentView.setText(content);

        // The view named second_btn reports onFirstBtnClick and first_btn reports
        // onSecondBtnClick. Callers must match by callback, not by id name.
        View secondBtn = v.findViewById(R.id.dlg_content_second_btn);
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss sits inside the null check, so with no listener set a click neither
                // calls back nor closes the dialog.
                if (null != listener) {
                    listener.onFirstBtnClick();
                    dialog.dismiss();
                }
            }
        });
        View firstBtn = v.findViewById(R.id.dlg_content_first_btn);
        firstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onSecondBtnClick();
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Uses isDismiss true, so the dialog is gone before the callback runs and a callback can open
     * another dialog without this one on screen.
     */
    public Dialog showDialogDismissFirst(Activity activity, DialogButtonListener listener) {
        Dialog dialog = buildLayoutDialog(activity, R.layout.dialog_option_error, listener, true);
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the listener for every dialog from this instance that reads the field, including
     * dialogs already shown.
     */
    public void setOnDialogCtrListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    // 跳转出系统弹窗
    public void showJumpOtherAppDialog(Context context, JumpOtherNoHintDialog.NoHintDialogListener listener) {
        // Built on the given context directly, without resolveActivity.
        JumpOtherNoHintDialog dialog = new JumpOtherNoHintDialog(context, listener);
        // A RuntimeException from show is logged and not rethrown, so this method reports nothing
        // to the listener in that case.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            LogUtils.e("USER", "showJumpOtherAppDialog " + e);
        }
    }

    /**
     * 权限申请弹窗
     */
    public Dialog showPermissionRationaleDialog(final Activity activity, final List<String> permissions, int hintResId, final int settingsRequestCode) {
        // showDialogWithResIds already shows the dialog; the listener is attached afterwards on
        // the fresh helper.
        UserDialogHelper helper = new UserDialogHelper();
        Dialog dialog = helper.showDialogWithResIds(activity, -1, hintResId, -1, R.string.app_ok, R.string.cancel, -1, -1);
        helper.setOnDialogCtrListener(new DialogButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                Intent intent = IntentTools.buildAppDetailsSettingsIntent(activity, permissions);
                activity.startActivityForResult(intent, settingsRequestCode);
            }

            @Override
            public void onThirdBtnClick() {

            }

            @Override
            public void onCheckBoxBtnClick(boolean ischecked) {

            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A null activity returns null. The dialog is already showing when returned, because
     * showDialogWithResIds shows it. ok_res_id labels the second slot and cancel_res_id the first.
     */
    public Dialog showPermissionDialogWithCallback(final Activity activity, final List<String> permissions, int hintResId, int cancel_res_id, int ok_res_id, final int settingsRequestCode, final DialogButtonListener listener) {
        if (activity == null) {
            return null;
        }
        UserDialogHelper helper = new UserDialogHelper();
        Dialog dialog = helper.showDialogWithResIds(activity, -1, hintResId, -1, ok_res_id, cancel_res_id, -1, -1);
        helper.setOnDialogCtrListener(new DialogButtonListenerAdapter() {
            @Override
            public void onFirstBtnClick() {
                if (listener != null) {
                    listener.onFirstBtnClick();
                }
            }

            // Forwards to the caller first, then opens the settings page for result, so the
            // caller's callback runs before the activity switch starts.
            @Override
            public void onSecondBtnClick() {
                if (listener != null) {
                    listener.onSecondBtnClick();
                }
                Intent intent = IntentTools.buildAppDetailsSettingsIntent(activity, permissions);
                activity.startActivityForResult(intent, settingsRequestCode);
            }
        });
        return dialog;
    }
}
