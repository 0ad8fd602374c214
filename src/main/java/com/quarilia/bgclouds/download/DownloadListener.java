package com.quarilia.bgclouds.download;

/**
 * The type is fixed at construction. ListenerDispatcher looks listeners up by it, and type 2 is
 * the one removeDoneListener drops.
 */
public class DownloadListener extends com.a.a.d.a.d {
	
	private int listenerType = 0;

	public DownloadListener(final int listenerType) {

		this.listenerType = listenerType;
	}
	
	public final int getListenerType() {

		return this.listenerType;
	}

	/**
	 * Empty, so subclasses override only the callbacks they need.
	 */
	@Override
	public void a(com.a.a.c.b exception, String message) {
	}

	@Override
	public void a(com.a.a.d.d responseInfo) {
	}
}
