package com.sohu.sohuvideo.sdk.android.models;

/**
 * An item that a list can mark as selected.
 */
public interface ISelectable {

    boolean isSelected();

    void setSelected(boolean selected);
}
