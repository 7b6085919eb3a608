package com.sohu.ai.system.permission;

import android.Manifest;

/**
 * Builds the permission request model of a permission scene.
 */
public class PermissionBuilder {

    public static final PermissionBuilder instance = new PermissionBuilder();

    private PermissionBuilder() {
    }

    /**
     * The additional-function scene asks for the camera (taking a photo for a web page's file
     * chooser). The other scenes have no request built here and give null. The model carries no
     * title or hint text of its own.
     */
    public PermissionModel getPermissionModel(PermissionScene scene) {
        if (scene == PermissionScene.ADDITIONAL_FUNCTION) {
            return new PermissionModel(PermissionRealType.PERMISSION_CAMERA, scene,
                    new String[]{Manifest.permission.CAMERA}, null, null);
        }
        return null;
    }
}
