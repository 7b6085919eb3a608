package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

/**
 * The device orientation angles in degrees; toString gives "x,y,z", the form that is stored.
 */
public class GyroscopeXYZ {

    private float angleX;
    private float angleY;
    private float angleZ;

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    @Override
    public String toString() {
        return angleX + "," + angleY + "," + angleZ;
    }
}
