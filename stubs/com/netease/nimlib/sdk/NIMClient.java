// Stand-in for the IM SDK's entry point: services live in this process, in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static StatusCode status = StatusCode.UNLOGIN;

    static {
        // The services exist from class loading on, whereas the real SDK needs NIMClient.init
        // before getService gives working services.
        AuthServiceImpl auth = new AuthServiceImpl();
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        MsgServiceImpl msg = new MsgServiceImpl();
        register(MsgService.class, msg);
        register(MsgServiceObserve.class, msg);
        ChatRoomServiceImpl room = new ChatRoomServiceImpl(msg);
        register(ChatRoomService.class, room);
        register(ChatRoomServiceObserver.class, room);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    /** Lets a later part of the stand-in put its service in the registry. */
    static void register(Class<?> clazz, Object service) {
        services.put(clazz, service);
    }

    public static StatusCode getStatus() {
        return status;
    }

    static void setStatus(StatusCode code) {
        status = code;
    }
}
