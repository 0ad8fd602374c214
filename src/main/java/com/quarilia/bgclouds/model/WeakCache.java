/*
 * A WeakHashMap subtype with raw types that adds no members.
 */
package com.quarilia.bgclouds.model;

import java.util.WeakHashMap;

public final class WeakCache extends WeakHashMap {

	public WeakCache() {
	}

}
