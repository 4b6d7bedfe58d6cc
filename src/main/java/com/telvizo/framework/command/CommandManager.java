/*
 * Finds the work for a command name: tasks come from the injected factory, and command chains are
 * fetched from the shared Spring context as beans under the same name.
 */
package com.telvizo.framework.command;

import com.telvizo.framework.main.MainApp;

import java.util.HashMap;

import org.apache.commons.chain.Command;

public class CommandManager {
	private CommandTaskFactory factory;


	public CommandTaskFactory getFactory() {
		return factory;
	}

	public void setFactory(CommandTaskFactory factory) {
		this.factory = factory;
	}

	/**
	 * Throws NullPointerException if no factory has been set.
	 */
	public CommandTask getCommandTask(String cmdName,HashMap props){
		return factory.getCommandTask(cmdName, props);
	}
	
	public Command getCommand(String  commandKey){
		return (Command)MainApp.getSpringAppContext().getBean(commandKey);
	}
	
}
