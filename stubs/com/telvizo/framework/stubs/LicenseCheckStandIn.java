package com.telvizo.framework.stubs;

import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.main.MainApp;

/**
 * Stand-in for the licence server, which is not part of this code. It always refuses.
 */
public class LicenseCheckStandIn implements IComponent {

	public void init() {
		MainApp.setValidLicense(false);
	}
}
