/*
 * Checks the IOldNewValuesValidate defaults on an anonymous page backed by a plain map.
 * createOldNewValues stores an old/new pair, setValues replaces only the new half, and isPageDirty
 * follows whether that pair differs.
 */
package com.telvizo.framework.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IOldNewValuesValidateTest {

	@Test
	public void pageIsDirtyOnlyWhileANewValueDiffersFromItsOldOne() {
		final Map<String, String[]> values = new HashMap<String, String[]>();
		IOldNewValuesValidate page = new IOldNewValuesValidate() {
			public void setOldvalues() {
				values.put("name", createOldNewValues("sample"));
			}

			public void setNewValues() {
			}

			public Map<String, String[]> getValues() {
				return values;
			}
		};
		page.setOldvalues();

		page.setValues("name", "sample");
		assertArrayEquals(new String[] { "sample", "sample" }, values.get("name"));
		assertFalse(page.isPageDirty());

		page.setValues("name", "renamed");
		assertArrayEquals(new String[] { "sample", "renamed" }, values.get("name"));
		assertTrue(page.isPageDirty());

		// Restoring the old value makes the page clean again, so dirtiness is recomputed each
		// time, not latched.
		page.setValues("name", "sample");
		assertFalse(page.isPageDirty());
	}
}
