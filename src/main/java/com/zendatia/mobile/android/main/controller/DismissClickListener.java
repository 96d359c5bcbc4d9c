/*
 * Shared dialog button listener whose only action is to dismiss the dialog it is attached to. It
 * is used through the single static instance.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
		public static final DismissClickListener instance;

		@Override
		public final void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
		}

	static {
		DismissClickListener listener = new DismissClickListener();
		instance = listener;
	}
}
