/*
 * Wraps an AlertDialog built from a title, message and up to two button labels. Call
 * registerClickButtons before showDialog so the button clicks reach the listener; without it the
 * buttons only dismiss the dialog.
 */
package com.aldavia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MB_Dialog {

    public interface MB_DialogInterface {
        void onClickPositiveButton();
        void onClickNegativeButton();
    }

    private Context context;

    private String title;
    private String message;

    private String buttonPossitive;
    private String buttonNegative;

    private MB_DialogInterface listener;

    private boolean isListenerEnabled = false;

    public MB_Dialog(Context _context, String _title, String _message, String _buttonPossitive, String _buttonNegative) {
        this.context = _context;
        this.title = _title;
        this.message = _message;
        this.buttonPossitive = _buttonPossitive;
        this.buttonNegative = _buttonNegative;

    }

    /**
     * Can be called after showDialog as well, because the click handlers read these fields only
     * when a button is pressed.
     */
    public void registerClickButtons(MB_DialogInterface _listener) {
        isListenerEnabled = true;
        this.listener = _listener;
    }

    /**
     * Any null text is left out, so a null button label means that button is not shown.
     */
    public void showDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        if (message != null)
            dialog.setMessage(message);
        if (title != null)
            dialog.setTitle(title);
        if (buttonPossitive != null) {
            dialog.setPositiveButton(buttonPossitive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isListenerEnabled && listener != null)
                        listener.onClickPositiveButton();
                }
            });
        }

        if (buttonNegative != null) {
            dialog.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isListenerEnabled && listener != null)
                        listener.onClickNegativeButton();
                }
            });
        }

        // The dialog may be dismissed with back or an outside tap, and that path calls neither
        // listener method.
        dialog.setCancelable(true);

        dialog.create().show();

    }
}
