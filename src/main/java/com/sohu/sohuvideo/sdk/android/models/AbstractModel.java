package com.sohu.sohuvideo.sdk.android.models;

/**
 * Base of the newer response models; the same status and statusText as AbstractBaseModel.
 */
public class AbstractModel extends AbstractBaseModel {
}
