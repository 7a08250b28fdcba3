// Stand-in for the IM UI kit's chat-room customization: the extra actions of the input panel.
package com.netease.nim.uikit.chatroom;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.util.ArrayList;

public class ChatRoomSessionCustomization {
    public ArrayList<BaseAction> actions = new ArrayList<>();
}
