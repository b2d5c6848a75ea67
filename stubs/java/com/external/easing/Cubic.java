// Stand-in for the renamed, obfuscated copy of the cubic easing equation; a(t, b, c, d) eases in.
package com.external.easing;

public class Cubic {

    /**
     * Cubic ease-in: t is the time, b the start value, c the change and d the duration.
     */
    public static float a(float t, float b, float c, float d) {
        t /= d;
        return c * t * t * t + b;
    }
}
