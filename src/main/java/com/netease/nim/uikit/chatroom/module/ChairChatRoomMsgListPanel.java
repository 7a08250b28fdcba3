package com.netease.nim.uikit.chatroom.module;

import android.view.View;

import com.netease.nim.uikit.session.module.Container;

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
