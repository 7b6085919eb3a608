package com.sohu.sohuvideo.models;

import java.io.Serializable;

/**
 * The user's biometrics record, stored serialized in the user preferences.
 */
public class SohuBiometrics implements Serializable {

    private static final long serialVersionUID = 1L;
}
