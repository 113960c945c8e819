/*
 * The text is fixed at construction, and there is no setter.
 */
package com.tx.addcontact.entity;

/**
 * EventBus event; msg names the page that should refresh itself.
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
