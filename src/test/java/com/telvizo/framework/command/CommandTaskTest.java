/*
 * Runs commands defined in command-test-context.xml end to end: each test gets a task from the
 * CommandMannager bean's factory, runs it on the application task service and waits for it to
 * finish. It then checks the step log, the resulting CommandContext, which UI components were
 * loaded, shown, disposed or refreshed, and whether the post action ran. The Spring context and
 * main frame are built once per class, and the static log is shared by every Step and cleared
 * before each test. The last test checks which window owns the error message when a dialog is
 * passed as PARENT.
 */
package com.telvizo.framework.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telvizo.framework.component.IGPRBaseComponent;
import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.framework.main.MainApp;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.chain.Context;
import org.jdesktop.application.Application;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommandTaskTest {

	/**
	 * Each Step.doJob appends one line here, so after a run the list shows which steps ran and in
	 * what order.
	 */
	static final List<String> log = new ArrayList<String>();

	/** Records its name, the command name and the "sample" property; fails with failWith when set. */
	public static class Step extends Work {
		String name;
		String failWith;

		public void setName(String name) {
			this.name = name;
		}

		public void setFailWith(String failWith) {
			this.failWith = failWith;
		}

		/**
		 * For the twoSteps command with sample=S1 a step named first logs "first twoSteps S1";
		 * when failWith is set it becomes the error message and false marks the step as failed.
		 */
		public boolean doJob(Context ctxt) {
			log.add(name + " " + ctxt.get("cmdName") + " " + ctxt.get("sample"));
			if (failWith != null) {
				setErrorMsg(failWith);
				return false;
			}
			return true;
		}
	}

	public static class Dialog extends JDialog implements IGPRBaseComponent {
		/**
		 * True by default so the dialog is shown; a context can set it false so loadData reports
		 * nothing to show and the dialog is disposed.
		 */
		boolean hasData = true;
		CommandContext loaded;

		public void setHasData(boolean hasData) {
			this.hasData = hasData;
		}

		public boolean loadData(CommandContext ctx) {
			loaded = ctx;
			return hasData;
		}
	}

	public static class Panel extends JPanel implements IRefreshComponent {
		CommandContext refreshed;

		public void refresh(CommandContext ctx) {
			refreshed = ctx;
		}
	}

	@BeforeClass
	public static void buildContextAndFrame() {
		MainApp.initContext("command-test-context.xml");
		MainApp.mainFrame = new JFrame();
	}

	@Before
	public void clearLog() {
		log.clear();
	}

	/**
	 * The map always holds sample=S1 and holds PARENT only when a parent is given. The listener is
	 * added before execute so the "done" event cannot fire unseen, and the wait is capped at 20
	 * seconds so a hung task fails the test instead of blocking it.
	 */
	private CommandTask run(String cmdName, PostCommandAction action, Window parent) throws Exception {
		HashMap<String, Object> props = new HashMap<String, Object>();
		props.put("sample", "S1");
		if (parent != null) {
			props.put("PARENT", parent);
		}
		CommandManager manager = MainApp.getSpringAppContext().getBean("CommandMannager", CommandManager.class);
		CommandTask task = manager.getFactory().getCommandTask(cmdName, props, action);
		final CountDownLatch done = new CountDownLatch(1);
		task.addPropertyChangeListener(e -> {
			if ("done".equals(e.getPropertyName())) {
				done.countDown();
			}
		});
		Application.getInstance().getContext().getTaskService().execute(task);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return task;
	}

	private static CommandWithUI command(String name) {
		return MainApp.getSpringAppContext().getBean(name, CommandWithUI.class);
	}

	@Test
	public void commandRunsItsStepsThenShowsItsComponentsAndRunsThePostAction() throws Exception {
		CommandWithUI cmd = command("twoSteps");
		Dialog loaded = (Dialog) cmd.getUiComponents().get(0);
		Dialog empty = (Dialog) cmd.getUiComponents().get(1);
		Panel panel = (Panel) cmd.getUiComponents().get(2);
		// Packing makes this dialog displayable first, so isDisplayable being false afterwards
		// shows it was disposed, not merely never realised.
		SwingUtilities.invokeAndWait(() -> empty.pack());
		AtomicBoolean postActionRan = new AtomicBoolean();

		CommandContext ctx = run("twoSteps", () -> postActionRan.set(true), null).getCommandContext();

		assertEquals(Arrays.asList("first twoSteps S1", "second twoSteps S1"), log);
		assertTrue(ctx.isSuccessful());
		// The components receive the very context the task reports, not a copy.
		assertSame(ctx, loaded.loaded);
		assertTrue(loaded.isVisible());
		assertSame(ctx, empty.loaded);
		assertFalse(empty.isDisplayable());
		assertSame(ctx, panel.refreshed);
		assertTrue(postActionRan.get());
	}

	@Test
	public void failingStepStopsTheChainAndShowsTheErrorComponent() throws Exception {
		CommandWithUI cmd = command("failing");
		Dialog result = (Dialog) cmd.getUiComponents().get(0);
		Dialog error = (Dialog) cmd.getErrorComponent();
		AtomicBoolean postActionRan = new AtomicBoolean();

		CommandContext ctx = run("failing", () -> postActionRan.set(true), null).getCommandContext();

		assertEquals(Arrays.asList("broken failing S1"), log);
		assertEquals(Work.ERROR, ctx.getErrorType());
		assertEquals("disk full", ctx.getMessage());
		assertFalse(ctx.isSuccessful());
		assertSame(ctx, error.loaded);
		assertTrue(error.isVisible());
		// On failure the result component is never loaded; only the error component receives the
		// context.
		assertNull(result.loaded);
		assertFalse(result.isVisible());
		// The post action runs only after success.
		assertFalse(postActionRan.get());
	}

	@Test
	public void errorMessageShowsOverADialogParent() throws Exception {
		// Owned by the main frame and passed as PARENT, so the check below tells this dialog apart
		// from the main frame as the message's owner.
		JDialog owner = new JDialog(MainApp.mainFrame);
		Window[] shownOver = new Window[1];
		// Polls every 100 ms, for about 20 seconds at most, for a showing dialog titled Error. It
		// records that dialog's owner and disposes it on the event thread so the run can finish.
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 200 && shownOver[0] == null; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && "Error".equals(((JDialog) w).getTitle())) {
						shownOver[0] = w.getOwner();
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();

		run("refused", null, owner);

		closer.join();
		assertSame(owner, shownOver[0]);
	}
}
