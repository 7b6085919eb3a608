/*
 * Holds a rounded rectangle's position, size and corner arc dimensions as public mutable floats,
 * all set by the constructor; toString labels the output Float and writes left and top as x and y.
 */
package ru.noties.jlatexmath.geometry;

public class RoundRect {

    public float left;
    public float top;
    public float width;
    public float height;
    /**
     * The arc sizes are stored as given, with no check against width or height.
     */
    public float arcWidth;
    public float arcHeight;

    public RoundRect(float left, float top, float width, float height, float arcWidth, float arcHeight) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
    }

    @Override
    public String toString() {
        return "Float{" +
                "x=" + left +
                ", y=" + top +
                ", width=" + width +
                ", height=" + height +
                ", arcwidth=" + arcWidth +
                ", archeight=" + arcHeight +
                '}';
    }
}
