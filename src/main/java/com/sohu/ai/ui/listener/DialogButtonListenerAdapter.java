/*
 * Lets implementers override only the second-button tap; the other three callbacks do nothing by
 * default.
 */
package com.sohu.ai.ui.listener;

public abstract class DialogButtonListenerAdapter implements DialogButtonListener {

    @Override
    public void onFirstBtnClick() {

    }

    @Override
    public abstract void onSecondBtnClick();

    @Override
    public void onThirdBtnClick() {

    }

    @Override
    public void onCheckBoxBtnClick(boolean isChecked) {

    }
}
