package com;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialogs of the app.
 */
public class AlertDialogHelper {
    /**
     * The framework's AlertDialog.Builder.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
