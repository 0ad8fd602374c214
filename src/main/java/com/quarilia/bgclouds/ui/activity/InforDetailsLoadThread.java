package com.quarilia.bgclouds.ui.activity;

final class InforDetailsLoadThread extends Thread {
	final AtyInforDetails details;

	InforDetailsLoadThread(AtyInforDetails details) {
		this.details = details;
	}

	/**
	 * Saves the share image off the UI thread.
	 */
	public final void run() {
		details.saveShareImage();
	}
}
