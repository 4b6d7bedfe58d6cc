/*
 * Boots and runs the desktop application. main loads the Spring context named by the first
 * argument, probes the database, waits for the login thread and then launches the Swing
 * application, whose initialize and startup build the UI from Spring beans. Settings live in
 * static maps: local settings in the framework's local storage, and triage settings in a
 * serialized file in the user's home directory; shutdown writes both back. The static Spring
 * context and main frame are shared with the rest of the program, so initContext must run before
 * any bean lookup, and startup must run before mainFrame is used.
 */
package com.telvizo.framework.main;

import com.telvizo.framework.component.IComponent;
import com.telvizo.framework.component.IDataSource;
import com.telvizo.framework.component.IShutDown;
import com.telvizo.framework.messages.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class MainApp extends SingleFrameApplication {
	
	
	/**
	 * Ends with the platform separator, so file names can be appended directly, as in the triage
	 * settings path.
	 */
	private final String USER_HOME_DIR=System.getProperty("user.home") +File.separator;
	private final String TRIAGE_SETTINGS_FILE = "triage.settings";
	private static ApplicationContext springAppContext;
	public static JFrame mainFrame;
	public static JFrame triageFrame;
	/**
	 * Counts open triage frames; isTriageOpen reports true for any non-zero count.
	 */
	public static int nTriageFrames = 0;
	public static boolean OneSeqTriageFrames = false;
	/**
	 * Replaced in initialize by the stored local data and, if that is null, in startup by the
	 * default-settings bean.
	 */
	private static HashMap<String,String> localUserSetting = new HashMap();
	private static HashMap<String,String> defaultSettings;
	/**
	 * Loaded from the serialized triage file in startup, with an empty map as the fallback.
	 */
	private static HashMap<String,Object> triageUserSetting = new HashMap();
	private static boolean isDBConnectionAvailable = false;
	private org.jdesktop.application.ApplicationContext ctxt = null;
	private static boolean isValidLicense = true;
	private static String contextFile = null;
	public static Thread loginThread;
	/**
	 * main holds this lock while it loads the context and database, then sets contextLoaded and
	 * calls notifyAll so threads waiting on the lock can proceed.
	 */
	public static final Object lock = new Object(); 
	public static Boolean contextLoaded = false; 

	
	public static boolean isValidLicense(){
		return isValidLicense;
	}
	
	public static void setValidLicense(boolean isValid){
		isValidLicense = isValid;
	}
	
	/**
	 * Runs before startup when the application launches; every bean lookup here depends on main
	 * having already called initContext.
	 */
	@Override protected void initialize(String[] args) {
		super.initialize(args);
		
        try {
        	System.setProperty("java.net.useSystemProxies", "false") ;
        	// A failure here is only printed, and the remaining UI settings in this block are
        	// skipped.
        	UIManager.setLookAndFeel("de.centigrade.agilentlaf.AgilentLookAndFeel");
        	UIManager.put("FileChooserUI", "javax.swing.plaf.metal.MetalFileChooserUI");
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		ctxt = getContext();
		
		try {
			ctxt.getLocalStorage().setDirectory(new File(System.getProperty("user.home")));
			// Reads local settings from localData.xml in the user's home directory; an IOException
			// is printed and leaves the existing map in place.
			localUserSetting = (HashMap<String,String>)ctxt.getLocalStorage().load("localData.xml");			
		} catch (IOException e) {
			e.printStackTrace();
		}

		//Init the CommonStorageAccessibility
		IComponent commonStorageAccessibility = (IComponent) springAppContext.getBean("CommonStorageAccessibility");
		commonStorageAccessibility.init();
		
		//Init the LicenseChecking
		IComponent licenseChecking = (IComponent) springAppContext.getBean("LicenseChecking");
		licenseChecking.init();

		//Init the sequence info data
		IComponent geneInfoAnnotationReader = (IComponent) springAppContext.getBean("geneInfoAnnotationReader");
		geneInfoAnnotationReader.init();
		// The optional second program argument is the version that startup() appends to the title.
		applicationVersion = args.length > 1 ? args[1] : "";
	}
	
	/**
	 * Opens a test connection. If one is obtained, it initializes the startup bean and marks the
	 * database available; otherwise it marks the database unavailable. A connection that was
	 * obtained is closed in finally, and a failure to close is only printed.
	 */
	public static void initDB() {
		final IDataSource dataSource = (IDataSource) springAppContext.getBean("dataSource");
		Connection con = null;
		try{
			con = dataSource.getConnection(false);
			if(con != null){
				IComponent SureCallStartUp = (IComponent) springAppContext.getBean("SureCallStartUp");
				SureCallStartUp.init();
				setDBConnectionAvailable(true);
			}else{
				setDBConnectionAvailable(false);
			}
		}finally{
			try {
				if(con!=null){
					con.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	public static boolean isDBConnectionAvailable(){
		return isDBConnectionAvailable;
	}
	private static void initializeMainFrame(JFrame frame) {
		mainFrame = frame;
	}
	
	/**
	 * Called after initialize: stores the main frame, loads settings, fills the frame from the
	 * MainPanel bean, sizes and shows the frame, restores the saved session and installs an exit
	 * confirmation.
	 */
	@Override protected void startup() {  	
		//initialize the mainframe
		initializeMainFrame(getMainFrame());

		//load triage settings
		triageUserSetting = loadUserSettingsForTriage();
		
		defaultSettings = (HashMap<String,String>)getSpringAppContext().getBean("DefaultSetings");
		//set up default settings and user settings
		if(localUserSetting == null)
			localUserSetting = (HashMap<String,String>)getSpringAppContext().getBean("DefaultSetings");
		
		if(triageUserSetting == null)
			triageUserSetting = new HashMap<String,Object>();
		
		
		mainFrame.add((Component) springAppContext.getBean("MainPanel"));
		
	
		//get the screen size by tool kit
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension dim = tk.getScreenSize();
		int height = (int) dim.getHeight();
		int width = (int) dim.getWidth();

		// For example, on a 1920x1080 screen the preferred size and bounds become 1920x1045, 35
		// pixels shorter than the screen.
		Dimension frameDimention = new Dimension(width, height-35);
			
		show(mainFrame);			
		// The version comes from the second program argument; without one, the title ends in a
		// trailing space.
		getMainFrame().setTitle(getMainFrame().getTitle() + " " + applicationVersion);
		mainFrame.setMinimumSize(new Dimension(800, 800));
		mainFrame.setPreferredSize(frameDimention);
		mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		mainFrame.setBounds(0,0,width,height-35);
		mainFrame.repaint();
			
		try {
 			// Restores saved frame state from mainFrame.session.xml on top of the sizing above; an
 			// IOException is ignored and the computed size stays.
 			getCtxt().getSessionStorage().restore(mainFrame,"mainFrame.session.xml");

		} catch (IOException e1) {}
			
			
			IComponent updateUserConfirmation = (IComponent) springAppContext.getBean("updateConfirmationPanel");
			updateUserConfirmation.init();
			
			// The exit goes ahead only when the user answers Yes; choosing No or closing the
			// dialog cancels it.
			this.addExitListener(new ExitListener() {

				public boolean canExit(EventObject e) {
					String appClosingMsg = Messages.getMessage("CLOSE_APP_TITLE");
					String appName = getCtxt().getResourceMap().getString("Application.name", String.class);
					String confirmMsg = Messages.getMessage("CONFIRM_TITLE");
					int result = JOptionPane.showConfirmDialog((Component) e.getSource(),
							String.format(appClosingMsg, appName), confirmMsg, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					return result == JOptionPane.YES_OPTION;
				}

				public void willExit(EventObject e) {
					
				}

		});
		
	}
	
	@Override 
	protected void shutdown() {
		super.shutdown();
		try {
			IShutDown shutDown = (IShutDown) getSpringAppContext().getBean("shutDown");
			shutDown.shutDown();
			getCtxt().getLocalStorage().save(getLocalUserSetting(), "localData.xml");
			saveUserSettingsForTriage(getTriageUserSetting());
			
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private HashMap<String,Object> loadUserSettingsForTriage() {		
		HashMap<String,Object> userSettings = new HashMap<String,Object>();
		try (FileInputStream fis = new FileInputStream(USER_HOME_DIR + TRIAGE_SETTINGS_FILE);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			userSettings = (HashMap<String,Object>) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// any other failure still yields the settings loaded so far
			return userSettings;
		}
	}
	
	/**
	 * Returns true only when the whole map was written and the stream closed; any failure is
	 * printed and gives false.
	 */
	private boolean saveUserSettingsForTriage(HashMap<String,Object> userSettings) {
		
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(USER_HOME_DIR + TRIAGE_SETTINGS_FILE));
			oos.writeObject(userSettings);
			oos.flush();
			oos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Needs the Spring config file as its first argument and exits with status 0 without one;
	 * initialize reads an optional second argument as the version.
	 */
	public static void main(String[] args) {		
		if(args==null||args.length==0){
			System.err.println("Invalid arguments. Need config file name as argument.");
			System.exit(0);
		}
		if(args[0]!=null){
			synchronized (lock) {
				contextFile = args[0];
				initContext(contextFile);
				initDB();
				//try to restart the db connection if it fails.
				if(!isDBConnectionAvailable) {
					// The retry interrupts the login thread before probing again, so loginThread
					// must already be set when main runs.
					loginThread.interrupt();
					initDB();
				  }
				try { 
					// let the threads waiting on the lock continue
					contextLoaded = true; 
					lock.notifyAll(); 
					} catch (IllegalMonitorStateException e) { } 
				}
			// wait for the login thread to finish
			try {
				// The Swing application is launched only after the login thread has ended.
				loginThread.join();
				loginThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
			Application.launch(MainApp.class, args);
		}
		
	}
	
	public static ApplicationContext getSpringAppContext() {
		return springAppContext;
	}

	/**
	 * Replaces the shared context; beans fetched earlier still come from the previous context, and
	 * reSetSpringContext reloads from the same file main used.
	 */
	public static void initContext(String contextFile) {
		springAppContext = new ClassPathXmlApplicationContext(contextFile);
	}
	
	/**
	 * When the map is null, each call returns a fresh empty map, so entries put into it are not
	 * kept.
	 */
	public static HashMap<String,String> getLocalUserSetting(){
		return localUserSetting != null ?  localUserSetting  : new HashMap<String,String>();
	}
	
	public static HashMap<String,Object> getTriageUserSetting(){
		return triageUserSetting != null ? triageUserSetting : new HashMap<String,Object>();
	}

	public org.jdesktop.application.ApplicationContext getCtxt() {
		return ctxt;
	}
	
	

	/**
	 * Runs the close worker, posts a window-closing event, and hides and disposes the frame before
	 * System.exit ends the JVM with status 0.
	 */
	public static void close(){
		IComponent applicationCloseWorker = (IComponent) getSpringAppContext().getBean("applicationCloseWorker");
		applicationCloseWorker.init();
		// call quit APP, send event
        WindowEvent closeApplication = new WindowEvent(mainFrame, WindowEvent.WINDOW_CLOSING);
        Toolkit tk = Toolkit.getDefaultToolkit();
        EventQueue q = tk.getSystemEventQueue();
        q.postEvent(closeApplication);    
        mainFrame.setVisible(false);
        mainFrame.dispose();
        System.exit(0);
	}
	public static void setDBConnectionAvailable(boolean f) {
		isDBConnectionAvailable = f;		
	}
	
	public static void reSetSpringContext(){
		initContext(contextFile);
	}
	
	public static HashMap<String, String> getDefaultSettings() {
		return defaultSettings != null ? defaultSettings : new HashMap<String,String>();
	}
	
	/**
	 * Set in initialize from the program arguments and read in startup to build the title.
	 */
	private String applicationVersion;

	/*
	 * Functions to test if Triage Task is open and if it has an opened sequence
	 */
	
	public static boolean isTriageOpen() {
		if (nTriageFrames != 0) {
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isOneSeqTriageFrames() {
		return OneSeqTriageFrames;
	}
	
	public static void setOneSeqTriageFrames(boolean oneSeqTriageFrames) {
		OneSeqTriageFrames = oneSeqTriageFrames;
	}
}
