// Stand-in for the KSYun streamer SDK's SrcPin: the output end of a link. Every frame goes to each
// connected SinkPin in the order they were connected.
package com.ksyun.media.streamer.framework;

import java.util.LinkedList;
import java.util.List;

public class SrcPin<T> {

    private final List<SinkPin<T>> sinkPins = new LinkedList<>();

    public synchronized void connect(SinkPin<T> sinkPin) {
        if (!sinkPins.contains(sinkPin)) {
            sinkPins.add(sinkPin);
        }
    }

    /**
     * Cuts every link of this pin; with recursive the sinks cut theirs as well.
     */
    public synchronized void disconnect(boolean recursive) {
        for (SinkPin<T> sinkPin : sinkPins) {
            sinkPin.onDisconnect(recursive);
        }
        sinkPins.clear();
    }

    public synchronized void onFrameAvailable(T frame) {
        for (SinkPin<T> sinkPin : sinkPins) {
            sinkPin.onFrameAvailable(frame);
        }
    }
}
