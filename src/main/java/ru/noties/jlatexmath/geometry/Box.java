/*
 * Describes an axis-aligned rectangle through four abstract getters for left, top, width and
 * height. SimpleBox implements them over four public mutable fields whose values its getters
 * return as stored.
 */
package ru.noties.jlatexmath.geometry;

public abstract class Box {

    /**
     * Fields are public and may change after construction, and the getters reflect a change at
     * once; TextAtom keeps its measured text bounds in one of these.
     */
    public static class SimpleBox extends Box {

        public float left;
        public float top;
        public float width;
        public float height;

        public SimpleBox(float left, float top, float width, float height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getLeft() {
            return left;
        }

        @Override
        public float getTop() {
            return top;
        }

        @Override
        public String toString() {
            // Labels the output Float and writes left, top, width and height as x, y, w and h.
            return "Float{" +
                    "x=" + left +
                    ", y=" + top +
                    ", w=" + width +
                    ", h=" + height +
                    '}';
        }
    }

    public abstract float getHeight();

    public abstract float getWidth();

    public abstract float getLeft();
    public abstract float getTop();
}
