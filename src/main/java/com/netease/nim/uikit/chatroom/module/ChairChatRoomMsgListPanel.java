/*
 * Narrows the chat room message list so that text appears only when an admin sent it. Every text
 * still counts as a new comment, because the base class reports comments separately from listing.
 * It builds the base panel with text message type 1. Its lifecycle and back-press methods do
 * nothing.
 */
package com.netease.nim.uikit.chatroom.module;

import android.view.View;

import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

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

    /** 观众的文字是评论: 不进列表 (卡片只显示管理员的文字), 仍计入新评论 */
    @Override
    protected boolean isListed(ChatRoomMessage message) {
        // A non-text message is always listed. A text is listed only when its remote extension
        // holds "type" equal to the boxed ADMIN value. A missing extension, a missing key, or a
        // value of another class such as a String or Long fails equals and keeps the text out.
        Map<String, Object> ext = message.getRemoteExtension();
        return message.getMsgType() != MsgTypeEnum.text
                || ext != null && Integer.valueOf(MemberType.ADMIN.getValue()).equals(ext.get("type"));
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
