/*
 * Holds a line segment's two endpoints as public mutable doubles, all replaced together by set, so
 * one instance can be reused for successive segments.
 */
package ru.noties.jlatexmath.geometry;

public class Line {

    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public void set(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public String toString() {
        return "Float{" +
                "x1=" + x1 +
                ", y1=" + y1 +
                ", x2=" + x2 +
                ", y2=" + y2 +
                '}';
    }
}
