// Stand-in for the IM UI kit's @-mention manager, for @robot mentions (there is no member picker here).
package com.netease.nim.uikit.ait;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

public class AitManager implements TextWatcher {
    private AitTextChangeListener listener;
    private String robotAccount;
    private String robotName;

    public AitManager(Context context, String tid, boolean robot) {
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /** Puts "@name " into the input at start and remembers the robot. */
    public void insertAitRobot(String account, String name, int start) {
        robotAccount = account;
        robotName = name;
        if (listener != null) {
            listener.onTextAdd("@" + name + " ", start, name.length() + 2);
        }
    }

    public String getAitRobot() {
        return robotAccount;
    }

    public String removeRobotAitString(String text, String account) {
        return account.equals(robotAccount) ? text.replace("@" + robotName + " ", "") : text;
    }

    public void reset() {
        robotAccount = null;
        robotName = null;
    }

    /** The kit's member picker answers here; there is none in this build. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** A mention deleted from the text forgets its robot. */
    @Override
    public void afterTextChanged(Editable s) {
        if (robotName != null && !s.toString().contains("@" + robotName)) {
            reset();
        }
    }
}
