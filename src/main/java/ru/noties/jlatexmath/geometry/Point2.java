package ru.noties.jlatexmath.geometry;

/**
 * Mutable pair of float coordinates with public fields.
 */
public class Point2 {

    public float posX;
    public float posY;

    // the arguments are not stored; both coordinates stay 0
    public Point2(float posX, float posY) {
    }
}
