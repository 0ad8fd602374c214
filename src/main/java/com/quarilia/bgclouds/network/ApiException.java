/*
 * A checked throwable that carries an error code and its own message, plus shared code constants
 * numbered by thousands and user-facing text for timeout, connection and memory failures.
 */
package com.quarilia.bgclouds.network;

public final class ApiException extends Throwable {
	private int errorCode = 0;
	private String message = null;

	public ApiException(int errorCode, String message) {
		super();
		this.errorCode = errorCode;
		this.message = message;
	}

	/**
	 * Returns the constructor's message, since nothing is passed to Throwable's constructor.
	 */
	@Override
	public final String getMessage() {
		return message;
	}

	public static int CODE_NETWORK = 1001;

	public static int CODE_SERVER = 2001;

	// 业务异常
	public static int CODE_BUSINESS = 3001;

	// json异常
	public static int CODE_PARSE = 4001;

	public static int CODE_MEMORY = 5001;

	// 服务器链接异常信息
	public static String MSG_SERVER_TIMEOUT = "服务器连接超时，请稍后重试！";
	public static String MSG_SERVER_ERROR = "服务器连接异常，请检查连接后重试！";
	public static String MSG_SOCKET_TIMEOUT = "Socket连接超时，请稍后重试！";
	public static String MSG_OUT_OF_MEMORY = "内存溢出异常，请重新启动程序";
}
