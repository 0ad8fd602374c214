/*
 * Turns the short-named callbacks of com.a.a.d.a.d into named hooks: each override passes its
 * arguments unchanged to an empty on... method for subclasses to fill in. An int type tag lets
 * ListenerDispatcher find or drop a listener by kind.
 */
package com.quarilia.bgclouds.download;

public class DownloadListener extends com.a.a.d.a.d {
	
	/**
	 * Set once by the constructor; ListenerDispatcher.removeDoneListener drops listeners whose
	 * type is 2.
	 */
	private int listenerType = 0;

	/**
	 * The view holder (a WeakReference) that this listener redraws.
	 */
	protected Object holder;

	public DownloadListener(final int listenerType) {

		this.listenerType = listenerType;
	}
	
	public final int getListenerType() {

		return this.listenerType;
	}

	public final void setHolder(Object holder) {
		this.holder = holder;
	}

	@Override
	public void b() {
		onStart();
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		onProgress(total, current, isUploading);
	}

	@Override
	public void a(com.a.a.c.b exception, String message) {
		onError(exception, message);
	}

	@Override
	public void a(com.a.a.d.d responseInfo) {
		onStateChanged(responseInfo);
	}

	@Override
	public void c() {
		onComplete();
	}

	public void onStart() {
	}

	public void onProgress(long total, long current, boolean isUploading) {
	}

	public void onError(com.a.a.c.b exception, String message) {
	}

	/**
	 * The download succeeded.
	 */
	public void onStateChanged(com.a.a.d.d responseInfo) {
	}

	/**
	 * The download was cancelled.
	 */
	public void onComplete() {
	}
}
