/*
 * One-method callback contract: an implementer is told through complete(), with no arguments or
 * result.
 */
package com.cytatix.ecmobile.protocol;

public interface AutoMarqueeInterface
{
    public void complete() ;
}
