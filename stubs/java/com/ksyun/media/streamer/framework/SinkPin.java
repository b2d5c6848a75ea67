// Stand-in for the KSYun streamer SDK's SinkPin: the input end of a link, fed by a SrcPin.
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {

    public abstract void onFrameAvailable(T frame);

    /**
     * Called when the source cuts the link; recursive asks the pin to cut its own outputs too.
     */
    public abstract void onDisconnect(boolean recursive);
}
