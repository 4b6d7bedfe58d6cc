/*
 * Checks that Messages resolves both a string key and a numeric key to the shipped text once the
 * context is loaded.
 */
package com.telvizo.framework.messages;

import static org.junit.Assert.assertEquals;

import com.telvizo.framework.main.MainApp;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void stringAndNumericKeysComeFromTheShippedCatalogue() {
		MainApp.initContext("applicationContext.xml");
		assertEquals("Confirm", Messages.getMessage("CONFIRM_TITLE"));
		assertEquals("Error", Messages.getMessage(150198));
	}
}
