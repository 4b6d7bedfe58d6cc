package com.telvizo.framework.component;

import com.telvizo.framework.command.CommandContext;

/**
 * The finished command's context is passed in, and a component that returns true is then shown.
 */
public interface IGPRBaseComponent {

	/**
	 * Returns false when the component has nothing to show; it is then disposed.
	 */
	boolean loadData(CommandContext ctx);

}
