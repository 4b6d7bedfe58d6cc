/*
 * Looks up message text by a string or numeric key, delegating to an IMessages bean fetched lazily
 * from the Spring context.
 */
package com.telvizo.framework.messages;

import com.telvizo.framework.main.MainApp;

public class Messages {
    private static IMessages messages = null;

    public static String getMessage(String key) {
        return getMessageInstance().getMessageForKey(key);
    }
    
    public static String getMessage(int key) {
        return getMessageInstance().getMessageForKey(key);
    }

    private static IMessages getMessageInstance() {
        // The context lookup runs only on first use; later calls reuse the cached bean.
        if (messages == null) {
            messages = MainApp.getSpringAppContext().getBean("messages", IMessages.class);
        }
        return messages;
    }
}
