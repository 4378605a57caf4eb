/*
 * Holds one int, has_mobile, behind a getter and setter; it is 0 until set.
 */
package com.meltavex.evmenia.activity.home.entity;

public class UserStatus {

	private int has_mobile;

	public int getHas_mobile() {
		return has_mobile;
	}

	public void setHas_mobile(int has_mobile) {
		this.has_mobile = has_mobile;
	}
}
