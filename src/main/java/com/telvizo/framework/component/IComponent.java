/*
 * Declares a single no-argument init hook that implementing components run.
 */
package com.telvizo.framework.component;

public interface IComponent {

	void init();

}
