/*
 * Shows messages through one shared Toast that is created on the first call and reused afterwards
 * by replacing its text. This suppresses repeats of the same message in quick succession.
 */
package com.meltavex.evmenia.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static long oneTime=0;
	private static long twoTime=0;
	private static Toast toast=null;
	private static String oldMsg;
	public static void show(Context context,int number){
        show(context, String.valueOf(number));
    }


	/**
	 * A repeat of oldMsg is shown again only when more than 2000 ms have passed since the previous
	 * call, not the previous display, because oneTime is updated on every call.
	 */
	public static void show(Context context,String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
			oneTime=System.currentTimeMillis();
		} else {
			twoTime=System.currentTimeMillis();
			if (message.equals(oldMsg)) {
				if (twoTime - oneTime > 2000) {
					toast.show();
				}
			} else {
				oldMsg = message;
				toast.setText(message);
				toast.show();
			}
		}
		oneTime=twoTime;
	}



	/**
	 * The duration is fixed when the Toast is built, so if show created it first, this reuses a
	 * short Toast with a 3500 ms repeat gap.
	 */
	public static void showLarge(Context context,String message) {
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			toast.show();
			oneTime=System.currentTimeMillis();
		} else {
			twoTime=System.currentTimeMillis();
			if (message.equals(oldMsg)) {
				if (twoTime - oneTime > 3500) {
					toast.show();
				}
			} else {
				oldMsg = message;
				toast.setText(message);
				toast.show();
			}
		}
		oneTime=twoTime;
	}
}
