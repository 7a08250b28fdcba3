// Stand-in for the IM UI kit's listener of @-mention edits to the input text.
package com.netease.nim.uikit.ait;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
