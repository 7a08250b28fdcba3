// Stand-in for the IM SDK's robot message attachment.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;
    private final String type;
    private final String content;

    public RobotAttachment(String fromRobotAccount, String type, String content) {
        this.fromRobotAccount = fromRobotAccount;
        this.type = type;
        this.content = content;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("robotAccid", fromRobotAccount).put("type", type).put("content", content).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
