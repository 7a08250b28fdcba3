// Stand-in for the IM UI kit's input-panel action.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.module.Container;

import java.io.Serializable;

/**
 * Unlike the IM UI kit's BaseAction, this stub takes no icon or title resources and has no helper
 * that packs request codes.
 */
public abstract class BaseAction implements Serializable {
    private transient Container container;

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public abstract void onClick();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
