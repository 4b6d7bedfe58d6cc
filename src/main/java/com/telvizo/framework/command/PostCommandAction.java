package com.telvizo.framework.command;

/**
 * Runs after a command finished without error.
 */
public interface PostCommandAction {

	/**
	 * Not run when any step fails; the failing-step test checks this.
	 */
	void execute();

}
