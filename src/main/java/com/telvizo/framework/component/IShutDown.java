/*
 * Declares a single no-argument shutDown hook that implementing components provide.
 */
package com.telvizo.framework.component;

public interface IShutDown {

	void shutDown();

}
