/*
 * Upload result listener that empties the file after a successful upload: a FileWriter opened
 * without append truncates it. On error nothing happens, so the file's lines remain.
 */
package com.dorrafen.superpayment.utils;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Desc:成功回调时清空文件内容
 * <p/>
 */
final class FileClearCallback implements ResultListener<Object> {
	final File file;

	FileClearCallback(File file) {
		this.file = file;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			FileWriter writer = new FileWriter(file);
			writer.write("");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(ApiError apiError) {

	}
}
