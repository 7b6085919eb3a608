package com.sohu.sohuvideo.models;

/**
 * EventBus event: whether quick (one-tap) login can be offered has changed, so login screens
 * choose their login view again.
 */
public class QuickLoginChangeEvent {
}
