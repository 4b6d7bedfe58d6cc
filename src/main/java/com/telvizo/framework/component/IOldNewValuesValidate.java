/*
 * Tracks fields as a key mapped to an old/new value pair, so an implementer can tell whether any
 * field changed.
 */
package com.telvizo.framework.component;

import java.util.Map;

public interface IOldNewValuesValidate {
	String EMPTY_STRING = "";

	void setOldvalues();

	void setNewValues();

	Map<String, String[]> getValues();

	default void setValues(String key, String value) {
		// Keeps the stored old value and replaces the new one; the key must already have an entry.
		getValues().put(key, new String[] { getOldValue(key), value });
	}

	default String getOldValue(String key) {
		return getValues().get(key)[0];
	}

	default String[] createOldNewValues(String newValue) {
		return new String[] { newValue, EMPTY_STRING };
	}

	default boolean isPageDirty() {
		// Dirty as soon as any pair's old and new values differ by equals.
		return getValues().values().stream().anyMatch(val -> !val[0].equals(val[1]));
	}

}
