// Stand-in for the renamed copy of the sine easing equation.
package com.external.easing;

public class Sine {

    /**
     * Sine ease-in: t is the time, b the start value, c the change and d the duration.
     */
    public static float easeIn(float t, float b, float c, float d) {
        return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
    }
}
