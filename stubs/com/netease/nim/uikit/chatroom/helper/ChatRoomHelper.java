// Stand-in for the IM UI kit's chat-room helper.
package com.netease.nim.uikit.chatroom.helper;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomHelper {

    /** Puts the sender's member kind under "type" of the remote extension, unless the message has one. */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        ChatRoomMember me = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, NimUIKit.getAccount());
        Map<String, Object> ext = message.getRemoteExtension() == null ? new HashMap<String, Object>() : message.getRemoteExtension();
        if (me != null && !ext.containsKey("type")) {
            ext.put("type", me.getMemberType().getValue());
        }
        message.setRemoteExtension(ext);
    }
}
