package com.telvizo.framework.command;

import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.progressbar.GPRProgressDialog;

import java.awt.Window;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Base for chain steps. It turns doJob's result into chain semantics and records failures in the
 * CommandContext.
 */
public abstract class Work implements Command {
	/**
	 * Valid error types are 0 to 4. setErrorType maps anything outside that range to ERROR.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 4;
	public boolean showProgressBar;
	public String progressBarMsg;
	private GPRProgressDialog progressDialog = null;
	String message;
	int errorType = -1;

	public void setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
	}
	
	public void stopProgressAnimation() {
		if(progressDialog != null) {
			progressDialog.stopAnimation();
		}
	}

	public void setProgressBarMsg(String progressBarMsg) {
		this.progressBarMsg = progressBarMsg;
		if (progressDialog != null) {
			progressDialog.setProgressMsg(this.progressBarMsg);
		}
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.hideProgressDialog();
		}
	}

	
	/**
	 * The context must be a CommandContext with a "cmdName" entry, or the cast or equals throws.
	 */
	public boolean execute(Context ctxt) throws Exception {
		boolean successful = true;
		//assign the default values for error message and error type
		//Please see reset method for detail.
		reset();
		CommandContext ctx = (CommandContext)ctxt;
		// A "PARENT" value must be a Window. The progress dialog attaches to it, or to the main
		// frame when it is absent.
		Window window = (Window)ctxt.get("PARENT");
		if (window != null) {
			progressDialog = new GPRProgressDialog(showProgressBar, window);
		} else {
			progressDialog = new GPRProgressDialog(showProgressBar, MainApp.mainFrame);
		}
		if (showProgressBar && progressBarMsg != null && !progressBarMsg.isEmpty()) {
			progressDialog.setProgressMsg(progressBarMsg);
		}
		progressDialog.display();
//		for uploading work, the main GUI will be locked, in case user do sth wrong.
		if (window != null && ctxt.get("cmdName").equals("uploadToCartageniaWorker")) {
			window.setEnabled(false);
		}			
		try {
			//do the job
			successful = doJob(ctx);
			// The chain stops when execute returns true, so success returns false to let the next
			// command run, and failure stops the chain.
			if (successful) {
				ctx.setSuccessful(true);
				errorType = SUCCESS;
				//let the chain continue with the next command
				successful = false;
			} else {
//				ERROR type developer ignored. set it as ERROR type.
				if (errorType == -1) errorType = ERROR;
				ctx.setErrorType(errorType);
				ctx.setMessage(message);
				ctx.setSuccessful(false);
				successful = true;
			}
		} catch (RuntimeException e) {
			// a step that throws fails the command as one that returns false does
			ctx.setErrorType(ERROR);
			ctx.setMessage(message);
			ctx.setSuccessful(false);
			throw e;
		} finally {
			// This runs in finally so that the dialog closes and the window is re-enabled even
			// when doJob throws.
			progressDialog.stop();
			if (window != null && ctxt.get("cmdName").equals("uploadToCartageniaWorker")) {
				window.setEnabled(true);
			}
		}
		return successful;
	}
	
	public abstract boolean doJob(Context ctxt);
	
	public void setErrorType(int type){
		if(type < SUCCESS || type > INFO){
			this.errorType = ERROR;
		}else{
			this.errorType = type;
		}
		
	}
	
	public void setErrorMsg(String message){
		this.message = message;
	}
	
	
	public void reset(){
		message = null;
		errorType = -1;
	}
}
