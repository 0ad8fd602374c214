package com.quarilia.bgclouds.model;

/**
 * Keeps the app's version name and the server URL, and only the server URL can be read back.
 */
public final class Session {

	public Session() {
	}

	private String versionName;

	private String serverUrl;

	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public final String getServerUrl() {
		return serverUrl;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
