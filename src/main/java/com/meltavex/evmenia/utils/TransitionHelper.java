/*
 * Collects shared-element transition pairs for an Activity. The status bar background (when
 * requested) and navigation bar background are looked up on the window's decor view. Each view
 * found is paired with its transition name, ahead of the caller's pairs.
 */
package com.meltavex.evmenia.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionHelper {

	/**
	 * 创建共享元素转场的参与者数组
	 *
	 * 通过 Window Decor View 寻找导航栏与状态栏
	 *  - android.R.id.navigationBarBackground 与 android.R.id.statusBarBackground
	 * 并把它们与其他参与者一起放入 Pair 数组
	 *
	 * @param activity Activity对象
	 * @param includeStatusBar 是否包含状态栏
	 * @param otherParticipants 其他参与者，此处为传递进来参与shared view 转换的Pair
	 * @return 返回创建后对象
	 */
	@SuppressWarnings("unchecked")
	public static Pair<View, String>[] createSafeTransitionParticipants(@NonNull Activity activity,
																		boolean includeStatusBar,
																		@Nullable Pair... otherParticipants) {
		View decor = activity.getWindow().getDecorView();
		View statusBar = null;
		if (includeStatusBar) {
			statusBar = decor.findViewById(android.R.id.statusBarBackground);
		}
		View navBar = decor.findViewById(android.R.id.navigationBarBackground);

		// Create pair to avoid system bar overlap
		List<Pair> participants = new ArrayList<>(3);
		addNonNullViewToTransitionParticipants(statusBar, participants);
		addNonNullViewToTransitionParticipants(navBar, participants);

		// A varargs call with a single null argument arrives as a one-element array holding null,
		// which is skipped like a null array.
		if (otherParticipants != null && !(otherParticipants.length == 1 && otherParticipants[0] == null)) {
			participants.addAll(Arrays.asList(otherParticipants));
		}

		return participants.toArray(new Pair[participants.size()]);
	}

	private static void addNonNullViewToTransitionParticipants(View view, List<Pair> participants) {
		// A bar view may be absent from the decor view, so null is skipped rather than added as a
		// pair.
		if (view == null) {
			return;
		}

		participants.add(new Pair<>(view, view.getTransitionName()));
	}

}
