/*
 * Static list of registered dialogs. dismissAll dismisses each one still showing, newest first,
 * then empties the list.
 */
package com.dorrafen.stack;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogStack {

	private static List<Dialog> dialogs = new ArrayList<Dialog>();

	public static void dismissAll() {
		for (int i = dialogs.size() - 1; i >= 0; --i) {
			Dialog dialog = dialogs.get(i);
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		}
		// Dialogs that were already hidden leave the list too, without a dismiss call.
		dialogs.clear();
	}

	public static void addDialog(Dialog dialog) {
		if (dialog == null) return;
		dialogs.add(dialog);
	}

	public static void removeDialog(Dialog dialog) {
		if (dialog == null) return;
		dialogs.remove(dialog);
	}

}
