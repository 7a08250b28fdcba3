// Stand-in for the IM UI kit's robot cache. The IM stand-in has no robot accounts, so none is found.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.robot.model.NimRobotInfo;

public class RobotInfoCache {
    private static final RobotInfoCache instance = new RobotInfoCache();

    public static RobotInfoCache getInstance() {
        return instance;
    }

    public NimRobotInfo getRobotByAccount(String account) {
        return null;
    }
}
