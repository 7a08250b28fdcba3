// Stand-in for the IM SDK's message kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef, text, image, notification, tip, robot, custom
}
