// Stand-in for the renamed copy of the cubic easing equation.
package com.external.easing;

public class Cubic {

    /**
     * Cubic ease-in: t is the time, b the start value, c the change and d the duration.
     */
    public static float easeIn(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t + b;
    }
}
