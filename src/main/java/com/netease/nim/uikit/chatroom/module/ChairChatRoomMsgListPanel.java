package com.netease.nim.uikit.chatroom.module;

import android.view.View;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图文直播间的消息列表: 文字消息显示为带头像的卡片
 */
public class ChairChatRoomMsgListPanel extends ChatRoomMsgListPanel {

    public interface ExtraDelegate extends ChatRoomMsgListPanel.ExtraDelegate {
    }

    /**
     * @param ended 课程已结束 (liveStatus 3)
     */
    public ChairChatRoomMsgListPanel(Container container, View rootView, boolean ended) {
        super(container, rootView, 1);
    }

    /** 观众的文字是评论: 不进列表 (卡片只显示管理员的文字), 只计入新评论 */
    @Override
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> shown = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            Map<String, Object> ext = message.getRemoteExtension();
            boolean admin = ext != null && Integer.valueOf(MemberType.ADMIN.getValue()).equals(ext.get("type"));
            if (message.getMsgType() != MsgTypeEnum.text || admin) {
                shown.add(message);
            } else if (container.account.equals(message.getSessionId()) && extraDelegate != null) {
                extraDelegate.notifyNewMessage();
            }
        }
        super.onIncomingMessage(shown);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** 列表没有要先收起的内容 */
    public boolean onBackPressed() {
        return false;
    }
}
