/*
 * Empty final class with a public no-argument constructor and no members.
 */
package com.quarilia.bgclouds.model;

public final class Constants {

	public Constants() {
	}

}
