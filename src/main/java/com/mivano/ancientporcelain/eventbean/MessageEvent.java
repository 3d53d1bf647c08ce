/*
 * Plain holder posted and received through EventBus; an unset messageType is 0, which matches
 * neither tab.
 */
package com.mivano.ancientporcelain.eventbean;

/**
 * EventBus message: messageType 1 asks for the home tab, 2 for the "me" tab.
 */
public class MessageEvent {
    private int messageType;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }
}
