/*
 * Keeps the input area's actions bound to the current container and tracks whether the
 * hold-to-talk button is held down, which isRecording reports. The constructor and reload hand the
 * container to each action. The touch listener installed by setAudioMessage sets the recording
 * flag. onPause clears it, so a press interrupted by leaving the screen does not stay marked as
 * active. The text-related members return fixed values or do nothing.
 */
package com.netease.nim.uikit.chatroom.module;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.netease.nim.uikit.ait.AitManager;
import com.netease.nim.uikit.ait.AitTextChangeListener;
import com.netease.nim.uikit.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;

import java.util.List;

/**
 * 图文直播间的输入: 按住说话按钮和操作; 文字在全屏输入页输入, 这里没有文字框, 所以 @ 提及无处插入
 */
public class ChairChatRoomInputPanel implements AitTextChangeListener {
    private final List<BaseAction> actions;
    private boolean recording;

    /**
     * Runs reload once so every action has the container before it is used; the customization is
     * passed as null.
     */
    public ChairChatRoomInputPanel(Container container, View rootView, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        this.actions = actions;
        reload(container, null);
    }

    public void reload(Container container, ChatRoomSessionCustomization customization) {
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
    }

    public void addAitTextWatcher(AitManager aitManager) {
    }

    /** 按住说话: 按下开始录音, 松开结束 */
    @SuppressLint("ClickableViewAccessibility")
    public void setAudioMessage(Button audioButton) {
        audioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN sets the flag, and both ACTION_UP and ACTION_CANCEL clear it, so a
                // gesture taken over by a parent view also ends recording. Returning false leaves
                // the event unconsumed, so the button's own press handling still receives it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recording = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recording = false;
                }
                return false;
            }
        });
    }

    /** 没有展开的面板, 不用收起 */
    public boolean collapse(boolean immediately) {
        return false;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getEditSelectionStart() {
        return 0;
    }

    public void onPause() {
        recording = false;
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
    }

    @Override
    public void onTextDelete(int start, int length) {
    }
}
