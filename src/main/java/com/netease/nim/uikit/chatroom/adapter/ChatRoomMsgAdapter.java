/*
 * RecyclerView adapter for chat room messages. It sorts each message into one of five view types
 * by its attachment class and creates a matching ChatRoomMsgViewHolderBase helper. That helper
 * builds the row view and later binds each message to it. The helpers reach back to the adapter
 * for the text style setting, for whether a time label is due, and to report item clicks to the
 * one listener. isShown lets callers filter messages before they reach the list.
 */
package com.netease.nim.uikit.chatroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.chatroom.attchment.CustomAskMessageAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomLecturerReplyMessageAttachment;
import com.netease.nim.uikit.chatroom.attchment.CustomSmartLecturerMessageAttachment;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderBase;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderLecturerReply;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderPicture;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderSmartLecturer;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderText;
import com.netease.nim.uikit.chatroom.viewholder.ChatRoomMsgViewHolderTextAsk;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;

/**
 * 聊天室消息列表: 文字, 图片, 提问, 讲师回复, 精选各用自己的 ViewHolder。
 * 文字消息的样式 (textMessageType): 0 为 "昵称: 内容" 一行, 其他为带头像的卡片。
 */
public class ChatRoomMsgAdapter extends BaseMultiItemFetchLoadAdapter<ChatRoomMessage, ChatRoomMsgAdapter.Holder> {
    /**
     * View types; the numbers are used only inside this adapter, between getItemViewType and
     * onCreateViewHolder.
     */
    private static final int TEXT = 0, ASK = 1, LECTURER_REPLY = 2, SMART = 3, IMAGE = 4;
    /** 与上一条相隔超过五分钟的消息再显示时间 */
    private static final long SHOW_TIME_GAP = 5 * 60 * 1000L;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final int textMessageType;
    private final OnItemClickListener listener;

    public ChatRoomMsgAdapter(int textMessageType, OnItemClickListener listener) {
        super(new ArrayList<ChatRoomMessage>());
        this.textMessageType = textMessageType;
        this.listener = listener;
    }

    /** 能显示在列表里的消息 */
    public static boolean isShown(ChatRoomMessage message) {
        switch (message.getMsgType()) {
            case text:
            case image:
                return true;
            case custom:
                // A custom message is shown only if its attachment is one of the recognised kinds;
                // a CustomLiveEventAttachment or any other class maps to TEXT and is left out.
                return kindOf(message.getAttachment()) != TEXT;
            default:
                // Every other message type, notifications included, is never shown.
                return false;
        }
    }

    /**
     * Checks run in this order, and the first match wins; a null attachment, as on plain text,
     * matches nothing and falls to TEXT.
     */
    private static int kindOf(MsgAttachment attachment) {
        if (attachment instanceof CustomAskMessageAttachment) {
            return ASK;
        } else if (attachment instanceof CustomLecturerReplyMessageAttachment) {
            return LECTURER_REPLY;
        } else if (attachment instanceof CustomSmartLecturerMessageAttachment) {
            return SMART;
        } else if (attachment instanceof ImageAttachment) {
            return IMAGE;
        }
        return TEXT;
    }

    @Override
    public int getItemViewType(int position) {
        return kindOf(getItem(position).getAttachment());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatRoomMsgViewHolderBase holder;
        switch (viewType) {
            case ASK:
                holder = new ChatRoomMsgViewHolderTextAsk(this);
                break;
            case LECTURER_REPLY:
                holder = new ChatRoomMsgViewHolderLecturerReply(this);
                break;
            case SMART:
                holder = new ChatRoomMsgViewHolderSmartLecturer(this);
                break;
            case IMAGE:
                holder = new ChatRoomMsgViewHolderPicture(this);
                break;
            default:
                holder = new ChatRoomMsgViewHolderText(this);
        }
        // Each row gets its own helper, and create builds the view, which is paired with that
        // helper so binding reaches the right one.
        return new Holder(holder.create(parent), holder);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Passes the position on so the helper can report it through onItemClick.
        holder.msg.bind(getItem(position), position);
    }

    public int getTextMessageType() {
        return textMessageType;
    }

    /** 第一条, 或与上一条相隔超过五分钟 */
    public boolean needShowTime(ChatRoomMessage message) {
        int index = getData().indexOf(message);
        // Example: previous message at 10:00:00, this one at 10:04:00, so a gap of 240000 ms is
        // not over 300000 and no time shows; at 10:06:00 the gap is 360000, so it shows. A message
        // not in the list (index −1) also shows the time.
        return index <= 0 || message.getTime() - getItem(index - 1).getTime() > SHOW_TIME_GAP;
    }

    public void onItemClick(int position) {
        // No listener means clicks are ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * RecyclerView holder that only carries the helper which built its view.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ChatRoomMsgViewHolderBase msg;

        Holder(View view, ChatRoomMsgViewHolderBase msg) {
            super(view);
            this.msg = msg;
        }
    }
}
