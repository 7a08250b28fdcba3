// Stand-in for the IM UI kit's chat-room member cache: a member not cached yet is fetched, and found on a later call.
package com.netease.nim.uikit.chatroom.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomMemberCache {
    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();
    private final Map<String, ChatRoomMember> members = new HashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    public ChatRoomMember getChatRoomMember(final String roomId, final String account) {
        ChatRoomMember member = members.get(roomId + "/" + account);
        if (member == null) {
            NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            if (result != null && !result.isEmpty()) {
                                members.put(roomId + "/" + account, result.get(0));
                            }
                        }
                    });
        }
        return member;
    }
}
