/*
 * Plain holder of three show/hide flags for the input bar, set together by the constructor and
 * left as public mutable fields; being Serializable, it can be put in an Intent or Bundle.
 */
package cn.ixvoza.live.nim.session.input;

import java.io.Serializable;

/**
 * 输入界面选项: 语音切换、更多功能、表情按钮是否显示
 */
public class InputConfig implements Serializable {
    public boolean isTextAudioSwitchShow;
    public boolean isMoreFunctionShow;
    public boolean isEmojiShow;

    public InputConfig(boolean isTextAudioSwitchShow, boolean isMoreFunctionShow, boolean isEmojiShow) {
        this.isTextAudioSwitchShow = isTextAudioSwitchShow;
        this.isMoreFunctionShow = isMoreFunctionShow;
        this.isEmojiShow = isEmojiShow;
    }
}
