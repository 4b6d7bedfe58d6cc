package com.telvizo.framework.messages;

import java.util.ResourceBundle;

/**
 * Messages from the bundle com/telvizo/framework/messages/messages.properties. A numeric key is
 * looked up as its decimal text.
 */
public class BundleMessages implements IMessages {

	/**
	 * Loaded once per instance. A missing bundle throws MissingResourceException.
	 */
	private final ResourceBundle bundle = ResourceBundle.getBundle("com.telvizo.framework.messages.messages");

	public String getMessageForKey(String key) {
		// An unknown key throws MissingResourceException rather than giving null.
		return bundle.getString(key);
	}

	public String getMessageForKey(int key) {
		return getMessageForKey(String.valueOf(key));
	}
}
