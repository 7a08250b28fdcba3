/*
 * Renders an audience question as one line: a question icon, the asker's nickname in yellow and
 * the question text in a dark colour, without bubble, head image or nickname view. The nickname
 * comes from the message's chatroom extension, then from the chatroom member cache, then from the
 * user info cache. A five-character placeholder at the start of the text is covered by an icon
 * span. Taps are forwarded to LiveAppHelper. Nothing is cached in inflateContentView, so each bind
 * looks up its text view again.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.LiveAppHelper;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.chatroom.attchment.CustomAskMessageAttachment;
import com.netease.nim.uikit.chatroom.helper.ChatRoomMemberCache;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 发起的提问
 */
public class ChatRoomMsgViewHolderTextAsk extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderTextAsk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_message_item_ask;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    /**
     * 去掉昵称
     */
    @Override
    public void setNameTextView() {
    }

    @Override
    protected void bindContentView() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        // Only messages with a CustomAskMessageAttachment can be bound here; another attachment
        // type throws ClassCastException.
        CustomAskMessageAttachment customAskMessageAttachment = (CustomAskMessageAttachment)message.getAttachment();
        // Cleared before append so a reused holder does not build on text left by an earlier
        // message.
        bodyTextView.setText("");
        // Starts with a space so the icon and the nickname stay apart.
        String nickName = " ";
        if(message.getChatRoomMessageExtension() != null){
            nickName +=message.getChatRoomMessageExtension().getSenderNick();
        }else{
            // Used when the message has no chatroom extension: the cached member's nick is tried
            // first, then the user info cache name when the member is not cached.
            ChatRoomMember chatRoomMember = ChatRoomMemberCache.getInstance().getChatRoomMember(message.getSessionId(), message.getFromAccount());
            if(chatRoomMember == null){
                nickName +=NimUserInfoCache.getInstance().getUserName(message.getFromAccount());
            }else{
                nickName +=chatRoomMember.getNick();
            }
        }

        if(TextUtils.isEmpty(nickName)){
            nickName = message.getChatRoomMessageExtension().getSenderNick();
        }
        // 前5个字符作为图标的占位
        nickName = "iamge" + nickName + ":";
        // Example: sender "Tom" gives nickName "iamge Tom:" (length 10) and content "iamge Tom:
        // Why?" (length 15), so the icon covers 0–5, yellow covers 5–10 and the question colour
        // covers 10–15.
        String content = nickName + " "+customAskMessageAttachment.getAskQuestion();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.nameyellow));
        spannableString.setSpan(span, "iamge".length(),  nickName.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        Drawable icon = context. getResources().getDrawable(R.drawable.icon_chatroom_aask);
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set to its
        // intrinsic size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        ImageSpan iconSpan = new VerticalImageSpan(icon);
        // Both placeholder strings are five characters long, so the icon covers exactly the range
        // that ends where the yellow span starts.
        spannableString.setSpan(iconSpan, 0, "image".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spanQuestion = new ForegroundColorSpan(context.getResources().getColor(R.color.blace262626));
        spannableString.setSpan(spanQuestion, nickName.length(),  content.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 显示文字消息
        bodyTextView.append(spannableString);
        // Applies only a 6dp left inset, with no bubble background.
        layoutDirection();
        // 超链接地址
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);

        bodyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveAppHelper.notifyChanged("chatroomItemClick", message, null);
            }
        });

    }

    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setPadding(
                ScreenUtil.dip2px(6),
                0,
                0,
                0);
    }

}
