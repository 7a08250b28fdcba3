/*
 * Attachment for live room control events, carrying just a type string from the constants below;
 * it serialises to a JSON object with that single "type" field.
 */
package com.netease.nim.uikit.chatroom.attchment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间的控制消息, 不显示在列表里: 讲座暂停、继续、结束、异常, 送花
 */
@SuppressWarnings("serial")
public class CustomLiveEventAttachment implements MsgAttachment {
    public static final String STOP = "emcee_page_stop";
    public static final String CONTINUE = "emcee_page_continue";
    public static final String END = "emcee_page_end";
    public static final String ANOMALIES = "emcee_page_anomalies";
    public static final String FLOWER = "send_flower";

    private final String type;

    public CustomLiveEventAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        try {
            // The send flag is ignored; for FLOWER the output is {"type":"send_flower"}.
            return new JSONObject().put("type", type).toString();
        } catch (JSONException e) {
            // A JSON failure becomes an unchecked exception, since toJson cannot declare the
            // checked one.
            throw new IllegalStateException(e);
        }
    }
}
