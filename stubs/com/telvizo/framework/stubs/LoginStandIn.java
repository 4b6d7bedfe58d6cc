package com.telvizo.framework.stubs;

import com.telvizo.framework.main.MainApp;

/**
 * Stand-in for the sign-in service, which is not part of this code. It asks for and checks no
 * credentials: when the context is built it starts MainApp.loginThread, which waits on
 * MainApp.lock until MainApp.contextLoaded is true and then ends.
 */
public class LoginStandIn {

	public LoginStandIn() {
		MainApp.loginThread = new Thread("login") {
			public void run() {
				synchronized (MainApp.lock) {
					while (!MainApp.contextLoaded) {
						try {
							MainApp.lock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		};
		MainApp.loginThread.start();
	}
}
