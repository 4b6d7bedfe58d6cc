/*
 * A commons-chain chain that also carries the Swing components CommandTask loads, shows or
 * refreshes after a non-error run. It also carries the single component shown instead when the
 * context reports an error.
 */
package com.telvizo.framework.command;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.impl.ChainBase;

public class CommandWithUI extends ChainBase {

	/**
	 * A null or empty list means nothing is opened after a non-error run.
	 */
	ArrayList<Component> uiComponents;
	Component errorComponent;
	
	public CommandWithUI(Collection<Command> commands) {
		super(commands);
	}

	public ArrayList<Component> getUiComponents() {
		return uiComponents;
	}

	public void setUiComponents(ArrayList<Component> uiComponents) {
		this.uiComponents = uiComponents;
	}

	public Component getErrorComponent() {
		return errorComponent;
	}

	public void setErrorComponent(Component errorComponent) {
		this.errorComponent = errorComponent;
	}
	
	
}
