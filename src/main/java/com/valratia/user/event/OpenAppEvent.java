/*
 * An immutable wrapper around one PushInfoBean. toString includes the bean's own string form, or
 * "null" if no bean was given.
 */
package com.valratia.user.event;

import com.valratia.bean.PushInfoBean;

/**
 * EventBus message sent when the app was opened from a push notification; the home pages jump
 * to the page the push names.
 */
public class OpenAppEvent {
    private final PushInfoBean pushInfoBean;

    public OpenAppEvent(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    @Override
    public String toString() {
        return "OpenAppEvent{pushInfoBean=" + pushInfoBean + "}";
    }
}
