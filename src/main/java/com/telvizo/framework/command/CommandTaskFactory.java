/*
 * Builds CommandTask instances bound to the running application instance. The caller's property
 * map becomes the command context's initial entries, and an action to run after a non-error finish
 * can be attached.
 */
package com.telvizo.framework.command;

import java.util.HashMap;

import org.jdesktop.application.Application;

public class CommandTaskFactory {

	public CommandTaskFactory() {
		super();
	}

	public CommandTask getCommandTask(String cmdName,HashMap props){
		return getCommandTask(cmdName,props,null);
	}
	
	public CommandTask getCommandTask(String cmdName,HashMap props,PostCommandAction postCommandAction){
		CommandTask task = new CommandTask(getApplication(),cmdName,props);
		// A null action leaves the task's action unset, so finished skips it.
		if(postCommandAction!=null){
			task.setPostCommandAction(postCommandAction);
		}
		return task;
	}
	
	private Application getApplication(){
		return Application.getInstance();
	}
}
