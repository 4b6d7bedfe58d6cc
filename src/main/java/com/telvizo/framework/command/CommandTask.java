/*
 * Runs a named commons-chain command as a background application task and turns its outcome into
 * UI. doInBackground looks up the command, shows the wait cursor and executes the command against
 * a context built from the caller's properties; the command's steps record success, error type and
 * message in that context. finished then does one of two things. Unless the error type is ERROR,
 * it opens or refreshes the command's UI components and runs the optional post-command action; on
 * ERROR it shows the error component or a message dialog. In both cases it restores the default
 * cursor.
 */
package com.telvizo.framework.command;

import com.telvizo.framework.component.IGPRBaseComponent;
import com.telvizo.framework.component.IRefreshComponent;
import com.telvizo.framework.main.MainApp;
import com.telvizo.framework.messages.Messages;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Command;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class CommandTask extends Task {
	
	String cmdName;
	PostCommandAction postCommandAction;
	/**
	 * Created in the constructor and passed to the command, so whatever the steps write here is
	 * what finished reads.
	 */
	CommandContext ctx ;
	/**
	 * Cached by getCommand, so doInBackground and finished work on the same command object.
	 */
	Command cmd;
	
	public CommandTask(Application app,String cmdName) {
		super(app);
		this.cmdName = cmdName;
		ctx = new CommandContext();
		ctx.setCmdName(this.cmdName);
	}
	
	public CommandTask(Application app,String cmdName, Map props) {
		super(app);
		this.cmdName = cmdName;
		// The props map becomes the context's initial entries.
		ctx = new CommandContext(props);
		ctx.setCmdName(this.cmdName);
	}

	@Override
	protected Object doInBackground() throws Exception {
		Command cmd = getCommand();

		MainApp.mainFrame.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		return cmd.execute(ctx);
	}

	public CommandContext getCommandContext(){
		return ctx;
	}
	
	private Command getCommand(){
		if(cmd==null){
			// Both lookups go through the Spring context held by MainApp, so that context must be
			// loaded before any task runs.
			CommandManager mgrCommand = (CommandManager)MainApp.getSpringAppContext().getBean("CommandMannager");
			cmd = mgrCommand.getCommand(cmdName);
		}
		return cmd;
	}
	
	@Override
	protected void finished() {
		Command cmd = getCommand();
		
		
		// Every error type other than ERROR counts as success here, including WARNING, INFO and
		// the default 0.
		if(ctx.getErrorType()!=Work.ERROR){
				if(cmd instanceof CommandWithUI){
					ArrayList<Component>  components = ((CommandWithUI)cmd).getUiComponents();
					   if(components!=null&&components.size()>0){
							for(Component component:components){
								loadAndDisplayComponent(component);
							}
					   }
				}
				 // Runs only on this non-error branch.
				 if(postCommandAction!=null){
					postCommandAction.execute();
				}
		} 
		//error feedback
		else{
			// A command that is not a CommandWithUI gives no error feedback.
			if(cmd instanceof CommandWithUI){
				Component component = ((CommandWithUI)cmd).getErrorComponent();
				if(component != null){
					loadAndDisplayComponent(component);
				}
				else{
					String message = ctx.getMessage();
					// If there is neither an error component nor a message, no error is shown.
					if (message != null) {
						// "PARENT" is the Window that the steps' progress dialogs attached to.
						Object parent = ctx.get("PARENT");
						Component owner = parent == null ? MainApp.mainFrame
								: (Component) parent;
						JOptionPane.showMessageDialog(owner, message,
								Messages.getMessage(150198),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		MainApp.mainFrame.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		super.finished();
	}

	/**
	 * An IGPRBaseComponent dialog or frame is shown when loadData accepts the context and is
	 * disposed when it returns false. An IRefreshComponent is refreshed with the context. Any
	 * other component is left untouched.
	 */
	private void loadAndDisplayComponent(Component component) {
		if(component instanceof IGPRBaseComponent){
		    if(((IGPRBaseComponent)component).loadData(ctx)){
			    if(component instanceof JDialog){
			    	((JDialog)component).setVisible(true);
			    }else if(component instanceof JFrame){
			    	((JFrame)component).setVisible(true);
			    }
		    }else{
		    	if(component instanceof JDialog){
			    	((JDialog)component).dispose();
			    }else if(component instanceof JFrame){
			    	((JFrame)component).dispose();
			    }
		    }
		}else if(component instanceof IRefreshComponent){
			((IRefreshComponent)component).refresh(ctx);
		}
	}
	

	public void setPostCommandAction(PostCommandAction postCommandAction) {
		this.postCommandAction = postCommandAction;
	}

	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}
		
}
