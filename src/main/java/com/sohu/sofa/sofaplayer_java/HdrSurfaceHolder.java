/*
 * Presents two SurfaceHolders, a front and a back, as one holder whose callbacks see the pair as a
 * single surface. The created state of each inner holder is tracked in a flag. Registered
 * callbacks get surfaceCreated only once both exist, surfaceChanged with zero sizes when just one
 * is destroyed, and surfaceDestroyed when neither exists. Callers reach the real surfaces through
 * getFrontSurface and getBackSurface; getSurface throws, and the drawing methods do nothing or
 * return null.
 */
package com.sohu.sofa.sofaplayer_java;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class HdrSurfaceHolder implements SurfaceHolder {
    private static final String TAG = "HdrSurfaceHolder";

    private SurfaceHolder frontSurfaceHolder;
    private SurfaceHolder backSurfaceHolder;
    private boolean frontCreated;
    private boolean backCreated;
    private final List<Callback> callbackList = new ArrayList<>();

    HdrSurfaceHolder(SurfaceHolder frontSurfaceHolder, SurfaceHolder backSurfaceHolder) {
        this.frontSurfaceHolder = frontSurfaceHolder;
        this.backSurfaceHolder = backSurfaceHolder;
    }

    /**
     * Fires on each creation that leaves both flags true. For example, if front and then back are
     * created, callbacks get one surfaceCreated, on the back's creation.
     */
    private void notifySurfaceCreated() {
        if (!frontCreated || !backCreated) {
            return;
        }
        for (Callback callback : callbackList) {
            callback.surfaceCreated(this);
        }
    }

    /**
     * Runs after a flag was cleared. While one surface is still alive, callbacks get
     * surfaceChanged with format, width and height all 0; only when both are gone do they get
     * surfaceDestroyed.
     */
    private void notifySurfaceDestroyed() {

        if (frontCreated || backCreated) {
            for (Callback callback : callbackList) {
                callback.surfaceChanged(this, 0, 0, 0);
            }
        } else {
            for (Callback callback : callbackList) {
                callback.surfaceDestroyed(this);
            }
        }
    }


    @Override
    public void addCallback(final Callback callback) {
        callbackList.add(callback);
        // A callback added after the first is only appended to the list and gets no call for
        // surfaces that already exist.
        if (callbackList.size() > 1) {
            return;
        }
        // The first addCallback call registers one listener pair on both inner holders, and each
        // listener notifies every callback in callbackList.
        frontSurfaceHolder.addCallback(new Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                frontCreated = true;
                notifySurfaceCreated();
                Log.e(TAG, "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(TAG, "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "surfaceDestroyed");
                frontCreated = false;
                notifySurfaceDestroyed();
            }
        });
        backSurfaceHolder.addCallback(new Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                backCreated = true;
                notifySurfaceCreated();
                Log.e(TAG, "mSurfaceView_back surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(TAG, "mSurfaceView_back surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "mSurfaceView_back surfaceDestroyed");
                backCreated = false;
                notifySurfaceDestroyed();
            }
        });
    }

    @Override
    public void removeCallback(Callback callback) {

    }


    /**
     * Returns null until the back holder reports surfaceCreated, and again after it reports
     * surfaceDestroyed; getFrontSurface follows the same rule for the front holder.
     */
    public Surface getBackSurface() {
        return backCreated ? backSurfaceHolder.getSurface() : null;
    }

    public Surface getFrontSurface() {
        return frontCreated ? frontSurfaceHolder.getSurface() : null;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {

    }

    /**
     * The only configuration call that is forwarded; both inner holders get the same size.
     */
    @Override
    public void setFixedSize(int width, int height) {
        if (backSurfaceHolder != null) {
            backSurfaceHolder.setFixedSize(width, height);
        }
        if (frontSurfaceHolder != null) {
            frontSurfaceHolder.setFixedSize(width, height);
        }
    }

    @Override
    public void setSizeFromLayout() {

    }

    @Override
    public void setFormat(int format) {

    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {

    }

    @Override
    public Canvas lockCanvas() {
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public Canvas lockHardwareCanvas() {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {

    }

    /**
     * A single Surface cannot stand for the pair, so callers must use getFrontSurface or
     * getBackSurface.
     */
    @Override
    public Surface getSurface() {
        throw new IllegalStateException("not support getsuface,use getFrontSurface and getBackSurface");
    }

    @Override
    public Rect getSurfaceFrame() {
        return null;
    }
}
