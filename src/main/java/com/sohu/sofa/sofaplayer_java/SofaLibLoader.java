package com.sohu.sofa.sofaplayer_java;

/**
 * Loads the player's native library; lets the app load it from elsewhere than the APK.
 */
public interface SofaLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
