// Stand-in for the IM SDK's chat-room member kinds: guests come and go, the others are fixed members.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST(-2), NORMAL(0), CREATOR(1), ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
