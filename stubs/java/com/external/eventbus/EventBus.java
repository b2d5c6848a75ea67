// Stand-in for the renamed, partly obfuscated copy of greenrobot EventBus 2.x; hands on to the
// served de.greenrobot.event.EventBus 2.4.0, which finds the onEvent* methods by name.
package com.external.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {

    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * getDefault()
     */
    public static EventBus a() {
        return DEFAULT;
    }

    /**
     * register(subscriber)
     */
    public void a(Object subscriber) {
        register(subscriber);
    }

    /**
     * unregister(subscriber)
     */
    public void b(Object subscriber) {
        unregister(subscriber);
    }

    /**
     * post(event)
     */
    public void c(Object event) {
        post(event);
    }
}
