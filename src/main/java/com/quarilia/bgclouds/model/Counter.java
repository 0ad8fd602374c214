/*
 * Wraps a private int that starts at zero and can only be read.
 */
package com.quarilia.bgclouds.model;

public final class Counter {

	public Counter() {
	}

	private int value;

	public final int getValue() {
		return value;
	}

}
