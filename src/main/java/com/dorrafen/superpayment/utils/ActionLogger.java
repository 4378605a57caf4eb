/*
 * Records user actions as lines in a single cache file and later hands that file to an uploader.
 * One lazily built instance owns the file; each logAction call appends one quoted line holding the
 * action type, the current time in milliseconds, and the trade number and partner user id read
 * from CacheManager. uploadFile pairs the upload with a FileClearCallback, so the file is emptied
 * only after a successful upload and otherwise kept for another try.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.service.FileCollectUploader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Appends one quoted, comma-separated line per action to actionfile.txt in the external cache dir;
 * uploadAsync uploads the file and then empties it.
 */
public class ActionLogger{
	File actionFile;
	private static volatile ActionLogger instance;
	private ActionLogger(Context context){
		actionFile = new File(context.getExternalCacheDir(),"actionfile.txt");
		try {
			actionFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Double-checked locking on the volatile field builds one instance; the context is used only
	 * by the first call.
	 */
	public static ActionLogger getInstance(Context context){
		if(instance == null){
			synchronized (ActionLogger.class){
				if(instance == null){
					instance = new ActionLogger(context);
				}
			}
		}
		return instance;
	}
	public void logAction(String type){
		if(instance == null){
			return;
		}
		// If the file could not be created, actions are dropped silently.
		if(!actionFile.getAbsoluteFile().exists()){
			return;
		}
		String tradeNo = (String) CacheManager.getInstance().get("tradeNO");
		String userId = (String) CacheManager.getInstance().get("PARTNER_USER_ID");
		long time = System.currentTimeMillis();
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(actionFile,true);
			BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
			bufferedWriter.write("\"" + type + "\", \"" + String.valueOf(time) + "\", \"" + tradeNo + "\", \"" + userId +"\"");
			bufferedWriter.newLine();
			bufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void uploadAsync(){
		new Thread(new ActionFileClearTask(this)).start();
	}
	static void uploadFile(File file){
		FileCollectUploader.upload(file,new FileClearCallback(file));
	}
}
