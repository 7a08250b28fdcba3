/*
 * Fragment showing the live room's message list plus a "view all comments" button. onCreateView
 * inflates the layout, and init, called after entering the room, builds the message panel on that
 * layout and starts listening for incoming room messages, forwarding each batch to the panel.
 * setMsgExtraDelegate needs the panel, so it must follow init. onDestroy stops listening.
 */
package com.netease.nim.uikit.chatroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.LiveAppHelper;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.chatroom.module.ChatRoomMsgListPanel;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * 直播间聊天: 收到的消息列表和"查看全部评论"
 */
public class ChatRoomMessageFragment extends TFragment {
    private View rootView;
    private View checkAllComment;
    /**
     * Null until init runs; setMsgExtraDelegate and incoming messages both need it.
     */
    private ChatRoomMsgListPanel messageListPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_room_message_fragment, container, false);
        checkAllComment = rootView.findViewById(R.id.check_all_comment);
        checkAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported through LiveAppHelper under the key "clickCheckComment"
                // with no extra data, not handled here.
                LiveAppHelper.notifyChanged("clickCheckComment", null, null);
            }
        });
        return rootView;
    }

    /** 进入聊天室后调用 */
    public void init(String roomId, int liveStatus) {
        // Needs rootView from onCreateView, so init must not run before the view exists.
        messageListPanel = new ChatRoomMsgListPanel(new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, null), rootView);
        // Registers the observer field; onDestroy passes the same instance with false to remove
        // it.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true);
    }

    /** 需在 init 之后; 页面随即决定是否显示"查看全部评论" */
    public void setMsgExtraDelegate(ChatRoomMsgListPanel.ExtraDelegate delegate) {
        messageListPanel.setExtraDelegate(delegate);
        // The delegate is asked right away, as soon as it is installed.
        delegate.showAllComment();
    }

    public void showAllComment(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        checkAllComment.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
    }

    /**
     * Created with the fragment, so registration and removal use one and the same observer object.
     */
    private final Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            messageListPanel.onIncomingMessage(messages);
        }
    };
}
