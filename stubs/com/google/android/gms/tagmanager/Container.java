/*
 * Stand-in for Google Tag Manager's Container (play-services-tagmanager, which no registry
 * serves): the key-value pairs of one loaded container.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {

	private final JSONObject values;

	/** The stand-in's own way in: a container holding these key-value pairs. */
	public Container(JSONObject values) {
		this.values = values;
	}

	/** The value under key, or the empty string when the container has no such key. */
	public String getString(String key) {
		return values.optString(key, "");
	}
}
