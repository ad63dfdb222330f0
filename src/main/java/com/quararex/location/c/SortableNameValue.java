package com.quararex.location.c;

import org.apache.http.NameValuePair;

/**
 * A request parameter, ordered by name.
 */
public class SortableNameValue implements NameValuePair, Comparable {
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

	public int compareTo(Object other) {
		return name.compareTo(((SortableNameValue) other).name);
	}
}
