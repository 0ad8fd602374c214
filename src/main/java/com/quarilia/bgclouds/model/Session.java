package com.quarilia.bgclouds.model;

/**
 * Keeps a user id and a token, and only the token can be read back.
 */
public final class Session {

	public Session() {
	}

	private String userId;

	private String token;

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

}
