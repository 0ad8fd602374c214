/*
 * Immutable holder for the eleven device strings submitted when the phone is registered. Every
 * field is final, set once by the constructor and only read through the getters. Null is accepted
 * and nothing is checked.
 */
package com.quarilia.bgclouds.model;

/**
 * 设备信息模型，注册手机到系统时提交
 */
public final class DeviceInfo {

	private final String brand;
	private final String model;
	private final String os;
	private final String osVersion;
	private final String screen;
	private final String resolution;
	private final String density;
	private final String uniqueId;
	private final String osId;
	private final String terminalVersion;
	private final String type;

	/**
	 * All eleven parameters are Strings, so callers must pass them in exactly this order; swapped
	 * arguments still compile and are stored under the wrong getter.
	 */
	public DeviceInfo(String brand, String model, String os, String osVersion, String screen,
			String resolution, String density, String uniqueId, String osId,
			String terminalVersion, String type) {
		this.brand = brand;
		this.model = model;
		this.os = os;
		this.osVersion = osVersion;
		this.screen = screen;
		this.resolution = resolution;
		this.density = density;
		this.uniqueId = uniqueId;
		this.osId = osId;
		this.terminalVersion = terminalVersion;
		this.type = type;
	}

	public final String getBrand() {
		return brand;
	}

	public final String getModel() {
		return model;
	}

	public final String getOs() {
		return os;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final String getScreen() {
		return screen;
	}

	public final String getResolution() {
		return resolution;
	}

	public final String getDensity() {
		return density;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final String getOsId() {
		return osId;
	}

	public final String getTerminalVersion() {
		return terminalVersion;
	}

	public final String getType() {
		return type;
	}
}
