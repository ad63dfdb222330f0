package com.quararex.location.c;

import org.apache.http.NameValuePair;

/**
 * A request parameter.
 */
public class SortableNameValue implements NameValuePair {
	private final String name;
	private final String value;

	public SortableNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
