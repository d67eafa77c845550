/*
 * Shows the given view in a cancelable dialog that is docked to the bottom of the window. The
 * dialog spans the full width, is only as tall as its content, and passes dismissal to the
 * supplied listener.
 */
package com.sydania.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.StyleIds;

public final class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context, View view, DialogInterface.OnDismissListener onDismissListener) {
        super(context, StyleIds.BottomSheet);

        setContentView(view);
        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setOnDismissListener(onDismissListener);
    }
}
