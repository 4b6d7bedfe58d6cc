/*
 * Exercises MainApp start-up. main with a context file and a version shows the frame titled with
 * that version, with the MainPanel bean inside it. initDB records whether the database can be
 * reached, and initialize accepts the context file as its only argument.
 */
package com.telvizo.framework.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvizo.framework.component.JdbcDataSource;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainAppTest {

	@Test
	public void startOpensTheMainWindowWithTitleAndPanel() throws Exception {
		MainApp.main(new String[] { "applicationContext.xml", "1.0" });
		final Window[] shown = new Window[1];
		// Polls every 100 ms for about 20 seconds at most, reading the frame on the event thread
		// until it is showing.
		for (int i = 0; i < 200 && shown[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				if (MainApp.mainFrame != null && MainApp.mainFrame.isShowing()) {
					shown[0] = MainApp.mainFrame;
				}
			});
		}
		assertSame(MainApp.mainFrame, shown[0]);
		assertEquals("Telvizo 1.0", MainApp.mainFrame.getTitle());
		Component panel = MainApp.getSpringAppContext().getBean("MainPanel", Component.class);
		assertSame(MainApp.mainFrame, SwingUtilities.getWindowAncestor(panel));
		assertTrue(MainApp.isDBConnectionAvailable());
	}

	@Test
	public void initDBRecordsWhetherTheDatabaseCanBeReached() {
		MainApp.initContext("applicationContext.xml");
		MainApp.initDB();
		assertTrue(MainApp.isDBConnectionAvailable());

		JdbcDataSource dataSource = MainApp.getSpringAppContext().getBean("dataSource", JdbcDataSource.class);
		// IFEXISTS=TRUE makes H2 refuse to create a database that does not exist, so this
		// connection fails and initDB must record it as unavailable.
		dataSource.setUrl("jdbc:h2:~/missing;IFEXISTS=TRUE");
		MainApp.initDB();
		assertFalse(MainApp.isDBConnectionAvailable());
	}

	@Test
	public void initializeTakesTheContextFileAlone() {
		MainApp.initContext("applicationContext.xml");
		new MainApp().initialize(new String[] { "applicationContext.xml" });
	}
}
