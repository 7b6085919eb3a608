/*
 * Receives taps on three dialog buttons and a checkbox toggle.
 */
package com.sohu.ai.ui.listener;

public interface DialogButtonListener {
    void onFirstBtnClick();
    void onSecondBtnClick();
    void onThirdBtnClick();
    void onCheckBoxBtnClick(boolean isChecked);
}
