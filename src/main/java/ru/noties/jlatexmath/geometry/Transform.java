/*
 * Wraps an Android Canvas in a chain of saved states. forCanvas makes a root with no parent. save
 * and clone each make a child that copies the current scale and offset and records a canvas save
 * count. restore returns the canvas to the state at that point and hands back the parent. scale
 * and translate act on the canvas and record their arguments, which are not reapplied on restore.
 * Each child must be restored in reverse order of creation for the parent chain and canvas to
 * agree.
 */
package ru.noties.jlatexmath.geometry;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Transform implements Cloneable {

    public static Transform forCanvas(Canvas canvas) {
        return new Transform(null, canvas);
    }

    private final Transform parent;
    private final Canvas canvas;

    /**
     * -1 means there is no canvas state to restore, as for the root or an already restored child;
     * restoring such a child again returns the parent without touching the canvas.
     */
    private int saveCount = -1;

    private double scaleX = 1D;
    private double scaleY = 1D;
    private float offsetX;
    private float offsetY;

    private Transform(@Nullable Transform parent, @NonNull Canvas canvas) {
        this.parent = parent;
        this.canvas = canvas;
    }

    @Override
    public Transform clone() {
        final Transform transform = new Transform(this, canvas);
        transform.setScale(scaleX, scaleY);
        transform.setOffset(offsetX, offsetY);
        // canvas.save returns the count that restoreToCount later uses to undo this save and every
        // save after it.
        transform.saveCount = canvas.save();
        return transform;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public Transform restore() {
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount);
            saveCount = -1;
        }
        // The root keeps saveCount -1, so it reaches this check with the canvas untouched and
        // throws.
        if (parent == null) {
            throw new IllegalStateException("Cannot restore root transform instance");
        }
        return parent;
    }

    public Transform save() {
        final Transform transform = new Transform(this, canvas);
        transform.setScale(scaleX, scaleY);
        transform.setOffset(offsetX, offsetY);
        transform.saveCount = canvas.save();
        return transform;
    }

    public void scale(double x, double y) {
        setScale(x, y);
        canvas.scale((float) x, (float) y);
    }

    public void setScale(double x, double y) {
        this.scaleX = x;
        this.scaleY = y;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void translate(float x, float y) {
        canvas.translate(x, y);
        setOffset(x, y);
    }
}
