// Stand-in for the IM SDK's chat-room message: a message of a room, with the sender's extension fields.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.IMMessageImpl;

import java.util.Map;

public class ChatRoomMessage extends IMMessageImpl {
    private Map<String, Object> remoteExtension;
    private ChatRoomMessageExtension extension;

    public ChatRoomMessage() {
    }

    /** A message of the room, its session id. */
    public ChatRoomMessage(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    /** Fields the sender adds for every receiver (name, avatar, role ...). */
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    /** The sender as the room knows it; null on a message this client sent. */
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.extension = extension;
    }
}
