// Stand-in for the IM SDK's chat-room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.session.IMMessageImpl;

public class ChatRoomMessage extends IMMessageImpl {
    private String content;

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
