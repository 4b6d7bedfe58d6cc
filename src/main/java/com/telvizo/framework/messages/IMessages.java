/*
 * Looks up message text by either a string or a numeric key.
 */
package com.telvizo.framework.messages;

public interface IMessages {

	String getMessageForKey(String key);

	String getMessageForKey(int key);

}
