/*
 * Converts between a fling velocity and the distance it covers, using a spline deceleration model.
 * getFlingDistance maps velocity to distance, and getVelocityFromDistance inverts that mapping.
 * The constructor sets the shared static physicalCoeff from the display density, so an instance
 * must be built before either method gives meaningful results.
 */
package com.sohu.ai.ui.refresh.anim;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingCalculator {

    private static final float INFLEXION = 0.35f;

    /**
     * About 2.358. The distance formula raises by deceleration / (deceleration - 1), and the
     * inverse multiplies by (deceleration - 1) / deceleration.
     */
    private static float deceleration = (float) (Math.log(0.78) / Math.log(0.9));
    private static float physicalCoeff;
    private static float friction = ViewConfiguration.getScrollFriction();

    public FlingCalculator(Context context) {
        // Pixels per inch, for example density 2.0 gives 320. Because physicalCoeff is static, the
        // last instance built sets it for all instances.
        final float mppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = mppi
                * 386.0878f // g (m/s^2) * inch/meter
                * 0.84f;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
    }

    private double getDecelerationInverse(double distance) {
        return ((deceleration - 1.0) * Math.log(distance / (friction * physicalCoeff))) / deceleration;
    }

    public double getFlingDistance(int velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = deceleration - 1.0;
        return friction * physicalCoeff * Math.exp(deceleration / decelMinusOne * l);
    }

    public int getVelocityFromDistance(double distance) {
        return Math.abs((int) ((Math.exp(getDecelerationInverse(distance)) * friction * physicalCoeff) / INFLEXION));
    }
}
