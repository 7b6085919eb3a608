package com.sohu.sohuvideo.models;

import java.io.Serializable;

/**
 * Result of activating VIP with an activation code, kept on the SohuUser.
 */
public class VipActiveResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
