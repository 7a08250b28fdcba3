// Stand-in for the IM SDK's message type.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getContent();

    void setContent(String content);

    String getUuid();

    /** The other side's account, for a one-to-one message. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    /** Sets the sender before sending; the logged-in account when left unset. */
    void setFromAccount(String account);

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    long getTime();

    MsgDirectionEnum getDirect();
}
