/*
 * Carries one dialog event: an optional dialog type, an operation from the nested enum and any
 * extra arguments as an Object array, all fixed at construction and read back through getters.
 */
package com.sohu.ai.models;

import com.sohu.ai.models.enums.DialogType;

import java.util.Arrays;

/**
 * 主页dialog的事件传递
 **/
public class HomeDialogEventModel {

    private DialogType mDialogType;
    private DialogOperation mDialogOperation;
    private Object[] mParams;

    public HomeDialogEventModel(DialogOperation operation, Object... params) {
        // Passes null as the type, so events built with this constructor return null from
        // getDialogType().
        this(null, operation, params);
    }

    public HomeDialogEventModel(DialogType dialogType, DialogOperation operation, Object... params) {
        this.mDialogType = dialogType;
        this.mDialogOperation = operation;
        // With no extra arguments the varargs array is empty, not null; an array passed in
        // directly is kept as is and returned by getParams(), so later edits to it show through.
        this.mParams = params;
    }

    public DialogOperation getDialogOperation() {
        return mDialogOperation;
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public Object[] getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return "HomeDialogEventModel{" +
                "mDialogOperation=" + mDialogOperation +
                ", mDialogType=" + mDialogType +
                ", mParams=" + Arrays.toString(mParams) +
                '}';
    }

    /**
     * dialog的操作
     */
    public enum DialogOperation {
        /**
         * 展示dialog
         */
        SHOW,
        /**
         * 隐藏dialog
         */
        HIDE,
        /**
         * 已显示
         */
        ONSHOW,
        /**
         * 已消失
         */
        ONDISMISS,
        CONFIRM,
        CANCEL;
    }
}
