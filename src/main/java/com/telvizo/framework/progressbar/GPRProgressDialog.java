package com.telvizo.framework.progressbar;

import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.messages.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This class should be used to block user inputs until an operation is
 * completed, while presenting to the user a progress bar to show that the
 * operation is in progress.
 * 
 * When GPRProgressDialog is instantiated, it blocks mouse clicks on the parent
 * window by showing the parent's glass pane with a click-consuming listener.
 * The only way to remove that layer is to call stop.
 * 
 * This class can be used to pop a window with a spinning progress bar, which
 * shows the msg specified by user.
 * 
 */

public class GPRProgressDialog extends JDialog {

	private static final long serialVersionUID = -1780326466023292450L;

	static final int IMIN = 0, IMAX = 100;

	private JProgressBar progressBar;

	private String progressMsg = "In progress...";

	private JLabel label;
	boolean showProgressDialog = false;
	/**
	 * The window whose clicks this dialog blocks until stop().
	 */
	private Window parent = null;

	/**
	 * This value can be used to inject progress messages to the progress bar ui,
	 * when showProgressDialog is set to true.
	 * 
	 */
	public void setProgressMsg(String msg) {
		this.progressMsg = msg;
		// Before initialize() builds the label, the message is only stored and shown once the
		// label is created.
		if (showProgressDialog && label != null) {
			label.setText(msg);
		}
	}

	public void display() {
		if (parent != null) {
			Dimension windowSize = parent.getSize();
			if (windowSize.getWidth() != 0.0 && windowSize.getHeight() != 0.0) {
				Rectangle parentRec = parent.getBounds();
				// Places the dialog near the middle of the parent: the 200 and 40 offsets are
				// subtracted from the parent's centre point.
				setBounds(parentRec.x + parentRec.width / 2 - 200,
						parentRec.y + parentRec.height / 2 - 40, 320, 120);
			} else {
				// A parent with zero width or height has no usable bounds, so the main frame is
				// used as the anchor.
				setLocationRelativeTo(MainApp.mainFrame);
			}
		}
		// Without a progress bar the dialog stays hidden and serves only to block clicks.
		setVisible(showProgressDialog);
	}

	/**
	 * Constructs a(n) GPRProgressDialog object.
	 * 
	 * @param showProgressDialog
	 */
	public GPRProgressDialog(boolean showProgressDialog) {
		super();
		setParent(null);
		this.showProgressDialog = showProgressDialog;
		initialize();
	}

	/**
	 * Constructs a(n) GPRProgressDialog object.
	 * 
	 * @param showProgressDialog
	 * @param parent
	 */
	public GPRProgressDialog(boolean showProgressDialog, JDialog parent) {
		super(parent);
		setParent(parent);
		this.showProgressDialog = showProgressDialog;
		initialize();
	}

	/**
	 * Constructs a GPRProgressDialog object.
	 * 
	 * @param showProgressDialog
	 * @param window
	 */
	public GPRProgressDialog(boolean showProgressDialog, Window window) {
		super(window);
		setParent(window);
		this.showProgressDialog = showProgressDialog;
		initialize();
	}

	/**
	 * @param showProgressDialog
	 * @param frame
	 */
	public GPRProgressDialog(boolean showProgressDialog, JFrame frame) {
		super(frame);
		setParent(frame);
		this.showProgressDialog = showProgressDialog;
		initialize();
	}

	private void initialize() {
		if (parent != null) {
			if (parent instanceof JFrame) {
				JFrame parentFrame = (JFrame) parent;
				setLocationRelativeTo(parentFrame.getContentPane());
				// Clicks on the parent are blocked until stop() hides this glass pane and removes
				// the listener.
				parentFrame.getGlassPane().addMouseListener(listener);
				parentFrame.getGlassPane().setVisible(true);
			} else if (parent instanceof JDialog) {
				JDialog parentDialog = (JDialog) parent;
				setLocationRelativeTo(parentDialog.getContentPane());
				parentDialog.getGlassPane().addMouseListener(listener);
				parentDialog.getGlassPane().setVisible(true);
			}
		} else {
			// With no parent the dialog centres on the screen, but the clicks blocked are those on
			// the main frame.
			setLocationRelativeTo(null);
			MainApp.mainFrame.getGlassPane().addMouseListener(listener);
			MainApp.mainFrame.getGlassPane().setVisible(true);
		}

		if (showProgressDialog) {
			setSize(new Dimension(320, 120));
			setResizable(false);
			progressBar = new JProgressBar(IMIN, IMAX);
			progressBar.setValue(IMIN);
			progressBar.setIndeterminate(true);

			progressBar.setPreferredSize(new Dimension(150, 20));
			progressBar.setMinimumSize(new Dimension(150, 20));
			progressBar.setMaximumSize(new Dimension(150, 20));
			progressBar.setSize(new Dimension(150, 20));

			label = new JLabel(progressMsg);
			label.setPreferredSize(new Dimension(150, 20));
			label.setMinimumSize(new Dimension(150, 20));
			label.setMaximumSize(new Dimension(150, 20));
			label.setSize(new Dimension(150, 20));

			setLayout(new GridBagLayout());
			add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(5, 0, 0, 0), 150, 0));

			add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(5, 0, 5, 0), 150, 0));

			// The user cannot close the dialog while the operation runs; stop() turns closing back
			// on.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			setTitle(Messages.getMessage(151037));
		}

		// Shows this dialog's own glass pane, over its content, until stop().
		JPanel gPane = (JPanel) getGlassPane();
		gPane.setLayout(new GridBagLayout());
		gPane.setVisible(true);

	}

	/**
	 * One shared listener for all dialogs; it consumes only clicks, so presses, releases and key
	 * events still reach the blocked window.
	 */
	private static MouseListener listener = new MouseAdapter() {
		public void mouseClicked(MouseEvent me) {
			me.consume();
		}
	};

	/**
	 * Safe to call without a progress bar, because the check skips the bar that was never built.
	 */
	public void stopAnimation() {
		if (showProgressDialog) {
			progressBar.setIndeterminate(false);
		}
	}

	public void hideProgressDialog() {
		if (showProgressDialog) {
			setVisible(false);
		}
	}

	/**
	 * Call once per dialog; it undoes the glass pane blocking done in initialize() and disposes
	 * the dialog.
	 */
	public void stop() {
		getGlassPane().setVisible(false);
		getGlassPane().removeMouseListener(listener);

		if (showProgressDialog) {
			progressBar.setVisible(false);
		}
		if (parent != null) {
			if (parent instanceof JFrame) {
				JFrame parentFrame = (JFrame) parent;
				parentFrame.getGlassPane().removeMouseListener(listener);
				parentFrame.getGlassPane().setVisible(false);
			} else if (parent instanceof JDialog) {
				JDialog parentDialog = (JDialog) parent;
				parentDialog.getGlassPane().removeMouseListener(listener);
				parentDialog.getGlassPane().setVisible(false);
			}
		} else {
			MainApp.mainFrame.getGlassPane().removeMouseListener(listener);
			MainApp.mainFrame.getGlassPane().setVisible(false);
		}

		if (showProgressDialog) {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		}
		dispose();
	}

	private void setParent(Window parent) {
		this.parent = parent;
	}

}
