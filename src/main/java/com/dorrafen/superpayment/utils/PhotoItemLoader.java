/*
 * Loads a PhotoItem list from PhotoAlbumHelper on a background thread and caches it.
 * onStartLoading redelivers the cached list or forces a load, and the raw-typed deliverResult and
 * onCanceled route to setPhotos and cancelPhotos. releasePhotos does nothing here and is the hook
 * for freeing a list.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.dorrafen.superpayment.model.PhotoItem;

import java.util.List;

public class PhotoItemLoader extends AsyncTaskLoader {
	private List<PhotoItem> photos;
	public PhotoItemLoader(Context context) {
		super(context);
	}
	@Override
	public Object loadInBackground() {
		return loadPhotos();
	}
	public List<PhotoItem> loadPhotos(){
		return PhotoAlbumHelper.loadPhotos(getContext());
	}
	public void setPhotos(List<PhotoItem> photos) {
		if(isReset() && photos != null) {
			releasePhotos(photos);
		}
		// The new list is stored and delivered before the old one is released, so the receiver
		// never gets a released list.
		List<PhotoItem> oldPhotos = this.photos;
		this.photos = photos;
		if(isStarted()) {
			super.deliverResult(photos);
		}
		if(oldPhotos != null) {
			releasePhotos(oldPhotos);
		}
	}
	public void cancelPhotos(List<PhotoItem> photos) {
		super.onCanceled(photos);
		releasePhotos(photos);
	}
	protected void releasePhotos(List<PhotoItem> photos) {
	}
	@Override
	public void deliverResult(Object data) {
		setPhotos((List)data);
	}
	@Override
	public void onCanceled(Object data) {
		cancelPhotos((List)data);
	}
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if(photos!= null) {
			releasePhotos(photos);
			photos = null;
		}
	}
	@Override
	protected void onStartLoading() {
		if(photos!= null) {
			setPhotos(photos);
		}else{
			forceLoad();
		}
	}
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
}
