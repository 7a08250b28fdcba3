/*
 * Filters a chat room's incoming messages and routes them. Messages the adapter can show go into
 * the RecyclerView's list. Live events become ExtraDelegate calls, and other attachments go to the
 * delegate as they are. The adapter's data list is the shared state: onIncomingMessage and
 * onMsgSend append to it, reload empties it, and refreshMessageToBottom redraws it and scrolls to
 * the end. Subclasses decide through isListed which showable messages enter the list. Every
 * delegate call is skipped while no delegate is set.
 */
package com.netease.nim.uikit.chatroom.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.chatroom.adapter.ChatRoomMsgAdapter;
import com.netease.nim.uikit.chatroom.attchment.CustomAskMessageAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomLiveEventAttachment;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.List;

/**
 * 聊天室消息列表: 文字、提问、讲师回复、精选显示在列表里; 讲座暂停、继续、结束、异常和送花,
 * 以及成员通知, 交给 ExtraDelegate
 */
public class ChatRoomMsgListPanel implements ChatRoomMsgAdapter.OnItemClickListener {

    public interface ExtraDelegate {
        /** 不显示在列表里的附件消息, 如成员进出、禁言通知 */
        void onReceivedCustomAttachment(ChatRoomMessage msg);

        void onMessageClick(int position);

        /** 由页面决定是否显示"查看全部评论" */
        void showAllComment();

        void emceePageStop();

        void emceePageCountinue();

        void emceePageAnomalies(ChatRoomMessage msg);

        void emceePageend();

        void addFlower();

        /** 收到一条观众评论 */
        void notifyNewMessage();
    }

    protected Container container;
    private final RecyclerView messageListView;
    private final ChatRoomMsgAdapter adapter;
    private ExtraDelegate extraDelegate;

    public ChatRoomMsgListPanel(Container container, View rootView) {
        this(container, rootView, 0);
    }

    /**
     * The public constructor passes 0 and the subclass passes 1; the value goes to the adapter
     * unchanged. The root view must contain a RecyclerView with id messageListView.
     * container.activity must be set, since it builds the layout manager.
     */
    protected ChatRoomMsgListPanel(Container container, View rootView, int textMessageType) {
        this.container = container;
        adapter = new ChatRoomMsgAdapter(textMessageType, this);
        messageListView = (RecyclerView) rootView.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        messageListView.setAdapter(adapter);
    }

    /**
     * Swaps the container, whose account later filters incoming messages, and empties the shown
     * list.
     */
    public void reload(Container container) {
        this.container = container;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public void setExtraDelegate(ExtraDelegate extraDelegate) {
        this.extraDelegate = extraDelegate;
    }

    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        boolean added = false;
        for (ChatRoomMessage message : messages) {
            // A message belongs to this room only when its session id equals container.account;
            // the rest of the batch is skipped.
            if (!container.account.equals(message.getSessionId())) {
                continue;
            }
            // A message the adapter can show enters the list if isListed allows it. A text or ask
            // message also fires notifyNewMessage, listed or not. A message the adapter cannot
            // show is treated as a live event when it carries CustomLiveEventAttachment. Otherwise
            // any attachment goes to onReceivedCustomAttachment, and a message with neither is
            // dropped.
            if (ChatRoomMsgAdapter.isShown(message)) {
                if (isListed(message)) {
                    adapter.getData().add(message);
                    added = true;
                }
                boolean comment = message.getMsgType() == MsgTypeEnum.text || message.getAttachment() instanceof CustomAskMessageAttachment;
                if (comment && extraDelegate != null) {
                    extraDelegate.notifyNewMessage();
                }
            } else if (message.getAttachment() instanceof CustomLiveEventAttachment) {
                onLiveEvent(message);
            } else if (message.getAttachment() != null && extraDelegate != null) {
                extraDelegate.onReceivedCustomAttachment(message);
            }
        }
        // The list redraws once per batch and only when something was added. For example, a batch
        // of three admin-filtered texts fires notifyNewMessage three times but causes no refresh.
        if (added) {
            refreshMessageToBottom();
        }
    }

    /** 可显示的消息是否进入这个列表; 这里都进入 */
    protected boolean isListed(ChatRoomMessage message) {
        return true;
    }

    private void onLiveEvent(ChatRoomMessage message) {
        if (extraDelegate == null) {
            return;
        }
        // A type matching none of the cases falls to default and is ignored.
        switch (((CustomLiveEventAttachment) message.getAttachment()).getType()) {
            case CustomLiveEventAttachment.STOP:
                extraDelegate.emceePageStop();
                break;
            case CustomLiveEventAttachment.CONTINUE:
                extraDelegate.emceePageCountinue();
                break;
            case CustomLiveEventAttachment.END:
                extraDelegate.emceePageend();
                break;
            case CustomLiveEventAttachment.ANOMALIES:
                extraDelegate.emceePageAnomalies(message);
                break;
            case CustomLiveEventAttachment.FLOWER:
                extraDelegate.addFlower();
                break;
            default:
                break;
        }
    }

    /** 自己发出的消息 */
    public void onMsgSend(ChatRoomMessage message) {
        // The sender's own message skips the room and isListed checks and is always appended.
        adapter.getData().add(message);
        refreshMessageToBottom();
    }

    public void refreshMessageToBottom() {
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void scrollToBottom() {
        // With no items there is no last position to scroll to.
        if (adapter.getItemCount() > 0) {
            messageListView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (extraDelegate != null) {
            extraDelegate.onMessageClick(position);
        }
    }
}
