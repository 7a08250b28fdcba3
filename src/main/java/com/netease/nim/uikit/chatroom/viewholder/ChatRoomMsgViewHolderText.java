/*
 * Renders chatroom text in one of two layouts picked by the adapter's getTextMessageType. A value
 * of 0 gives a single line with a coloured nickname, and any other value gives a card with
 * portrait, role badge and text. getContentResId and bindContentView test the same value, so they
 * must change together or the lookups will search for views the inflated layout lacks. This class
 * replaces the parent's binding entirely, so the bubble background and emoji parsing of
 * ChatRoomMsgViewHolderBaseText are not applied and only getDisplayText is reused. Taps go to
 * LiveAppHelper instead of the base item-click handling.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.LiveAppHelper;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;

/**
 * 聊天室
 * 普通文本消息的ViewHolder
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBaseText {

    /**
     * Matched against the Integer under "role" in the remote extension to choose the badge text
     * and colour.
     */
    private static int EMCEETYPE = 4;
    private static int TEACHTYPE = 1;

    public ChatRoomMsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return getMsgAdapter().getTextMessageType() == 0 ? R.layout.nim_message_item_text : R.layout.custom_message_item_text;
    }

    /**
     * 去掉昵称
     */
    @Override
    public void setNameTextView() {
    }


    @Override
    protected void bindContentView() {
        if (getMsgAdapter().getTextMessageType() == 0) {
            TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
            // Cleared before append so a reused holder does not build on text left by an earlier
            // message.
            bodyTextView.setText("");
            Integer[] collectionColors=new Integer[]{R.color.namered,R.color.namegreen,R.color.namepurple};
            // The nickname comes from the remote extension under "name"; the colon is added before
            // colouring so it takes the nickname colour too.
            String nickName = (String)message.getRemoteExtension().get("name");
            nickName +=":";
            String content = nickName+" "+getDisplayText();
            SpannableString spannableString = new SpannableString(content);
            // 昵称颜色由昵称的哈希值决定
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(collectionColors[Math.abs(nickName.hashCode())%collectionColors.length]));
            // Colours only the nickname and its colon; the space and message after them keep the
            // view's default colour.
            spannableString.setSpan(span, 0,  nickName.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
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
                    // Hands the message to listeners under the "chatroomItemClick" key instead of
                    // calling onItemClick.
                    LiveAppHelper.notifyChanged("chatroomItemClick", message, null);
                }
            });
        } else {
            // Card content is filled from the sender when "type" equals MemberType.ADMIN's value.
            // The role then chooses the badge text and colour.
            if (((int)message.getRemoteExtension().get("type"))==MemberType.ADMIN.getValue()){
                ImageView ivPortrait = (ImageView) this.findViewById(R.id.iv_portrait);
                TextView tvMessage = (TextView) this.findViewById(R.id.tv_message);
                ImageView ivLable = (ImageView) this.findViewById(R.id.iv_lable);
                String portrait = (String)message.getRemoteExtension().get("avatar");
                Glide.with(context).load(portrait).into(ivPortrait);
                // Role EMCEETYPE gives a blue "管理员" badge with the label hidden; role TEACHTYPE
                // gives a red "主播" badge with the doctor label shown.
                if((int)message.getRemoteExtension().get("role")==EMCEETYPE){
                    ivLable.setVisibility(View.GONE);
                    TitleTipUtils.titleTipUtils(context, tvMessage, "管理员", Color.parseColor("#4EA4FF"), getDisplayText(), 11, 15, 8);
                }else if((int)message.getRemoteExtension().get("role")==TEACHTYPE){
                    ivLable.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.icon_doctor_lable).into(ivLable);
                    TitleTipUtils.titleTipUtils(context, tvMessage, "主播", Color.parseColor("#FF7070"), getDisplayText(), 11, 15, 8);
                }
            } else {
                // Any other sender gets a plain card: no portrait, no label, just the text.
                ((ImageView) this.findViewById(R.id.iv_portrait)).setImageDrawable(null);
                this.findViewById(R.id.iv_lable).setVisibility(View.GONE);
                ((TextView) this.findViewById(R.id.tv_message)).setText(getDisplayText());
            }
        }
    }

    /**
     * A separate method from the parent's private layoutDirection, which this class neither
     * overrides nor calls.
     */
    private void layoutDirection() {
        TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
        bodyTextView.setPadding(
                ScreenUtil.dip2px(6),
                0,
                0,
                0);
    }

}
