/*
 * Lets a component update itself from a finished command's context.
 */
package com.telvizo.framework.component;

import com.telvizo.framework.command.CommandContext;

public interface IRefreshComponent {

	void refresh(CommandContext ctx);

}
