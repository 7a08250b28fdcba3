// Stands in for Android-PickerView's OptionsPickerView (com.bigkoo), which is not served: a dialog with one wheel per list.
package com.bigkoo.pickerview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lists given to setNPicker side by side as wheels; 确定 reports the chosen positions
 * (0 for a missing list) to the listener. The choice is kept for the next show.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<List<?>> lists = new ArrayList<>();
    private final List<NumberPicker> wheels = new ArrayList<>();
    private AlertDialog dialog;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A null list leaves out its wheel. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        lists.clear();
        for (List<?> list : new List<?>[]{options1, options2, options3}) {
            if (list != null) {
                lists.add(list);
            }
        }
        dialog = null;
    }

    public void show() {
        if (dialog == null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            wheels.clear();
            for (List<?> list : lists) {
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = String.valueOf(list.get(i));
                }
                NumberPicker wheel = new NumberPicker(context);
                wheel.setMinValue(0);
                wheel.setMaxValue(Math.max(0, names.length - 1));
                wheel.setDisplayedValues(names.length == 0 ? null : names);
                wheel.setWrapSelectorWheel(false);
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wheels.add(wheel);
            }
            dialog = new AlertDialog.Builder(context)
                    .setView(row)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The view handed to the listener here is the dialog's 确定 button,
                            // whereas the library passes the view given to show(View), a method
                            // this stub does not have.
                            listener.onOptionsSelect(position(0), position(1), position(2),
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private int position(int wheel) {
        return wheel < wheels.size() ? wheels.get(wheel).getValue() : 0;
    }
}
