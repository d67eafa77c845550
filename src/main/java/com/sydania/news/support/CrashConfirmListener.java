/*
 * Used by the debug crash dialog: pressing the positive button throws a RuntimeException whose
 * message is the text typed into the dialog's field, while any other button does nothing.
 */
package com.sydania.news.support;

import android.content.DialogInterface;
import android.widget.EditText;

final class CrashConfirmListener implements DialogInterface.OnClickListener {

    final EditText text;

    CrashConfirmListener(EditText text) {
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deliberately crashes the app with the entered message
        if (which == DialogInterface.BUTTON_POSITIVE) {
            throw new RuntimeException(text.getText().toString());
        }
    }
}
