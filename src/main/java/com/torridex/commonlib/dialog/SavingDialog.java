/*
 * Progress dialog with no percentage that shows the given message; cancelable decides whether the
 * back key dismisses it.
 */
package com.torridex.commonlib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning progress dialog shown while a file is written. */
public class SavingDialog extends ProgressDialog {

    public SavingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(cancelable);
    }
}
