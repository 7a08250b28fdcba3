package com.netease.nim.uikit.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.session.fragment.MessageFragment;

/**
 * A chat screen: its layout and tool bar, and the message fragment put into the fragment's
 * container.
 */
public abstract class BaseMessageActivity extends AppCompatActivity {

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        MessageFragment fragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
    }
}
