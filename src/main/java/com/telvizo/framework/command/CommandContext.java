/*
 * Holds a command's input entries together with its outcome: the command name, a success flag, a
 * message and an error type, which Work steps fill in and CommandTask reads once the command has
 * run.
 */
package com.telvizo.framework.command;

import java.util.Map;

import org.apache.commons.chain.impl.ContextBase;

public class CommandContext extends ContextBase {
	
	private static final long serialVersionUID = 1L;
	private  String cmdName;
	/**
	 * Starts true, so a context that no step marks as failed reads as successful.
	 */
	private boolean isSuccessful = true;
	private String message;
	/**
	 * Defaults to 0, the value of Work.SUCCESS; CommandTask treats every value other than
	 * Work.ERROR as success.
	 */
	private int errorType;
	
	public CommandContext(Map m){
		super(m);
	}
	
	public CommandContext(){
		super();
	}
	public String getCmdName() {
		return cmdName;
	}

	public boolean isSuccessful() {
		return isSuccessful;
	}

	public String getMessage() {
		return message;
	}

	public int getErrorType(){
		return errorType;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}

	public void setSuccessful(boolean isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setErrorType(int errorType){
		this.errorType = errorType;
	}
}
