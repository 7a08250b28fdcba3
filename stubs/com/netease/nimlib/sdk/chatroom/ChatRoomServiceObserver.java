// Stand-in for the IM SDK's chat-room observers.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /** Messages and notifications of the rooms this client is in, on the main thread. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
