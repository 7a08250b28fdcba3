/*
 * Base for playback screens that fixes the start-up order: content view first, then the presenter,
 * then the views, so subclasses can find inflated views and use their presenter in initView.
 */
package cn.ixvoza.live.playback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 回放页基类: 设置布局, 初始化 presenter, 再初始化界面
 */
public abstract class PlayBackBaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView(Bundle savedInstanceState) throws IllegalAccessException, NoSuchFieldException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenter();
        try {
            // initView's checked reflection exceptions are wrapped in IllegalStateException, so
            // such a failure ends activity creation with a crash rather than a half-built screen.
            initView(savedInstanceState);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
