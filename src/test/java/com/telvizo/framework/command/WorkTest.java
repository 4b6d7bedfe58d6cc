/*
 * Checks how Work.execute reports a step whose doJob returns false or throws. execute still
 * returns true, and the error type comes out as ERROR unless WARNING was set. A reused step
 * carries nothing over between runs. The glass pane is visible during doJob and hidden again even
 * when doJob throws. A separate test shows that each GPRProgressDialog blocks and releases only
 * its own parent's glass pane.
 */
package com.telvizo.framework.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.progressbar.GPRProgressDialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.chain.Context;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkTest {

	static class Step extends Work {
		Integer type;
		String msg;
		RuntimeException thrown;
		boolean glassPaneShown;

		public boolean doJob(Context ctxt) {
			// Read inside doJob because the glass pane is expected to be visible only while the
			// step runs.
			glassPaneShown = MainApp.mainFrame.getGlassPane().isVisible();
			if (thrown != null) {
				throw thrown;
			}
			if (type != null) {
				setErrorType(type);
			}
			if (msg != null) {
				setErrorMsg(msg);
			}
			return false;
		}
	}

	@BeforeClass
	public static void frame() {
		MainApp.mainFrame = new JFrame();
	}

	@Test
	public void failingStepsReportTheirTypeAndResetClearsThePreviousRun() throws Exception {
		Step step = new Step();
		step.type = 7;
		CommandContext ctx = new CommandContext();
		// doJob returned false, yet execute returns true; the type 7 comes out as Work.ERROR.
		assertTrue(step.execute(ctx));
		assertEquals(Work.ERROR, ctx.getErrorType());

		step.type = Work.WARNING;
		step.msg = "check the input";
		ctx = new CommandContext();
		step.execute(ctx);
		assertEquals(Work.WARNING, ctx.getErrorType());
		assertEquals("check the input", ctx.getMessage());

		// Clearing both fields on the same step checks that the previous run's warning and message
		// do not leak into this one.
		step.type = null;
		step.msg = null;
		ctx = new CommandContext();
		step.execute(ctx);
		assertEquals(Work.ERROR, ctx.getErrorType());
		assertNull(ctx.getMessage());
		assertFalse(ctx.isSuccessful());
	}

	@Test
	public void throwingStepStillClosesItsProgressDialog() throws Exception {
		Step step = new Step();
		step.thrown = new IllegalStateException("broken");
		CommandContext ctx = new CommandContext();
		try {
			step.execute(ctx);
			fail();
		} catch (IllegalStateException expected) {
		}
		assertTrue(step.glassPaneShown);
		assertFalse(MainApp.mainFrame.getGlassPane().isVisible());
		assertEquals(Work.ERROR, ctx.getErrorType());
		assertFalse(ctx.isSuccessful());
	}

	@Test
	public void stoppingOneProgressDialogUnblocksOnlyItsOwnParent() {
		JDialog other = new JDialog(MainApp.mainFrame);
		// Per the assertions, each dialog shows its own parent's glass pane until stop is called
		// on that dialog.
		GPRProgressDialog first = new GPRProgressDialog(false, MainApp.mainFrame);
		GPRProgressDialog second = new GPRProgressDialog(false, other);
		first.stop();
		assertFalse(MainApp.mainFrame.getGlassPane().isVisible());
		assertTrue(other.getGlassPane().isVisible());
		second.stop();
		assertFalse(other.getGlassPane().isVisible());
	}
}
