/*
 * Runs the app's main Android screen on the B4A runtime. Android lifecycle callbacks build a
 * process-wide BA, wait for the first layout pass, and then raise activity_create and
 * activity_resume into the handlers below; menu, key, permission and result callbacks are
 * forwarded the same way. On the first create in a process it loads shared icons, initializes
 * billing and starts a permission chain in which each granted result requests the next; only the
 * final grant sets _permissionsgranted, and only then are the recipient lists loaded. Clicking the
 * add item of a list that already has more than one item first asks the billing manager for owned
 * products, and the add dialogs run from the billing callbacks. New entries are inserted into the
 * SQL database through ResumableSub state machines, and the two message texts persist as files in
 * the default external directory.
 */
package com.torbelio;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance now in the foreground. onCreate and onResume set it and onPause clears it.
	 * Delayed runnables and afterFirstLayout compare against it, so work queued for an instance
	 * that has since been replaced does nothing.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout sees a laid-out view, and reset by every onCreate so that each new
	 * instance waits for its own layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create event of the process has been raised. It reaches
	 * _activity_create as firstTime, so icon loading, billing setup and the permission chain run
	 * once per process, not once per screen.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process globals of this and the other two modules are
     * set up once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process with the application context, then reused by
	 * every later instance. It dispatches events and hooks even while no activity is shown.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA, built in afterFirstLayout. It stays null until then, and onResume relies on
	 * that null to know that create has not finished yet.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled through addMenuItem during activity_create and read when the options menu is built.
     * Null means no items were added, and then no menu is shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so at most one old instance is kept alive. Being weak, it does not stop that instance from
     * being collected.
     */
    public static WeakReference<Activity> previousOne;

    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in a process creates processBA. Using the application context
		// lets it outlive this activity. The first instance also loads the sub table and records
		// the display density used for scaling.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.torbelio", "com.torbelio.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (main).");
               p.finish();
			}
		}
        // Marks the activity paused until afterFirstLayout clears the flag, so the window between
        // onCreate and the first layout counts as not resumed.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the shared link to the previous instance's activity BA. afterFirstLayout publishes
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the WaitForLayout run below does not return early because of a flag left by an
		// earlier instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here, 5 ms later, only when startFromActivity returns true.
        // When it returns false, wl is not posted by this method.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler every 5 ms until the root layout reports a non-zero width. It then
	 * copies the measured height and width into the layout params, sets afterFirstLayout, and runs
	 * create for the current instance. It returns early if the layout was already handled or if no
	 * instance is in the foreground, which ends the polling.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Replaces the layout params with the measured pixel size. For example, a 1080 by 1920
			// layout gets exactly those values as explicit height and width.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Completes creation for this instance in a fixed order: build the activity BA, publish it
	 * weakly, reset view ids, wrap the activity, initialize process globals, initialize globals,
	 * raise activity_create, and then resume. The check at the top skips the whole method when
	 * another instance has become current. The second check after activity_create stops the resume
	 * part if this instance lost the foreground while create was running.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.torbelio", "com.torbelio.main");
		
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering at 0 for the views this instance's layout creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only for the first create in the process, CREATE is
        // raised on every create, and the activity wrapper is then rebound to the new BA.
        if (BA.isShellModeRuntimeCheck(processBA)) {			
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			
				processBA.raiseEvent2(null, true, "CREATE", true, "com.torbelio.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must come before globals, and both must come before activity_create.
        // _activity_create uses the billing manager, the permission object and the view wrappers
        // that these two steps create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared right after the first create event, so every later instance receives firstTime
		// false.
		isFirst = false;
		if (this != mostCurrent)
			return;
        // The resume half of create runs inline here. onResume skips its own posted resume while
        // activityBA is still null, so the first resume event comes only from this point.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated so it is rebuilt with the items
        // added during activity_create. The call is made through reflection, and any failure is
        // only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * Creates the list on the first call. Items are kept in call order, and duplicates are not
	 * merged, so each call adds its own menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true skips the built-in items entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with the runtime's locale. An item created with event
			// name "Help" therefore raises help_click, which reaches _help_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button raises its own event and is consumed. Every other item goes to
    // the default handling, because the B4A items already have their own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}  
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook's result is ignored, and the method always returns true so the menu is shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }  
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler sub exists, so screens without one do not
       // dispatch anything.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName plus "_click" through the UI path, using the item's title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
				
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Lazily cached results of subExists. Null means not checked yet, and each is looked up once
	 * per instance on the first key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and interprets its Boolean result. A null or true result consumes
	 * the key. A false result for Back finishes the activity. A false result for any other key
	 * returns false, so onKeyDown falls back to the default handling. For example, a handler that
	 * returns false for KEYCODE_BACK closes the screen, and one that returns false for a volume
	 * key leaves the volume change to Android.
	 */
	private class HandleKeyDelayed implements Runnable {
		/**
		 * Key code carried to the posted run. It is set before posting, because run takes no
		 * arguments.
		 */
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
	            return true;
            }
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the intent that
		// first started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance no longer needs finishing by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the target instance weakly. When it runs it does nothing unless that instance is still
     * mostCurrent, so a pause that happens between posting and running drops the resume event. The
     * check is repeated after setting the paused flag and logging.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first. The hook then receives only the request and result
		// codes, not the returned intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which lands in _globals and creates the view wrappers on
	 * mostCurrent.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Raises one permission event per requested permission, paired by index with grantResults.
		// The grant state becomes a Boolean true only for PERMISSION_GRANTED. Empty arrays raise
		// nothing.
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}
    /**
     * True exactly when an instance of this screen is in the foreground, because mostCurrent is
     * the only input.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
        return vis;}
	public anywheresoftware.b4a.objects.LabelWrapper _label4 = null;
	public widgetservice _widgetservice = null;
	public database _database = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lstlocationrequestlist = null;
	public anywheresoftware.b4a.objects.ListViewWrapper _lstpaniclist = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _txtpanicmessage = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _txtlocationrequestmessage = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Process-wide contacts helper. It is initialized only after READ_CONTACTS is granted in the
	 * permission chain and is used by both recipient pickers.
	 */
	public static contactsutils _contacthelper = null;
	/**
	 * Process-wide billing manager. It is initialized on the first create with the event prefix
	 * "manager", so its results arrive in the _manager_ subs below.
	 */
	public static anywheresoftware.b4a.inappbilling3.BillingManager3 _billingmanager = null;
	public static String _licensekey = "";
	/**
	 * Product that owned and completed purchases are compared against before the add flows are
	 * unlocked.
	 */
	public static String _productid = "";
	/**
	 * "Panic" or "Location", set by a list click just before the owned-products query. The billing
	 * callbacks read it to decide which add flow to run, and any value other than "Panic" runs the
	 * location flow.
	 */
	public static String _pendingpurchasetype = "";
	public static anywheresoftware.b4a.objects.RuntimePermissions _runtimepermissions = null;
	/**
	 * Becomes true only when the last permission in the chain (SEND_SMS) is granted.
	 * _activity_resume loads data only while it is true.
	 */
	public static boolean _permissionsgranted = false;
	public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
	public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
	public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
	public anywheresoftware.b4a.objects.PanelWrapper _paninfo = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _cmdok = null;
 
 /**
  * Sets the flag before running the three initializers, so a failure is not retried on the next
  * create. A checked exception is rethrown unchecked.
  */
 public static void initializeProcessGlobals() {
             if (main.processGlobalsRun == false) {
	             main.processGlobalsRun = true;
		try {
			main._process_globals();
widgetservice._process_globals();
database._process_globals();
        
             } catch (Exception e) {
			throw new RuntimeException(e);
		}
			}
		}
/**
 * Loads the frmmain layout, adds three menu items with asset icons shown in the action bar, and
 * gives the four labels a white shadow. Only on the first create in the process does it load the
 * shared dialog and list icons, initialize billing, and start the permission chain. The rest of
 * that chain continues in _activity_permissionresult.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
mostCurrent._activity.LoadLayout("frmmain", mostCurrent.activityBA);
// Each menu item's event name makes its click reach help_click, done_click or setup_click, because
// the listener lower-cases the name.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Help"),"Help",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255271_onebit_37.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Done"),"Done",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255536_onebit_34.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Setup"),"Setup",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255533_onebit_29.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
// Shadow radius 5 with an offset of 0 horizontally and 1 down, in white, applied the same way to
// each label.
_addshadow((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._label1.getObject()),(float) (5),(float) (0),(float) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_addshadow((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._label2.getObject()),(float) (5),(float) (0),(float) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_addshadow((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._label3.getObject()),(float) (5),(float) (0),(float) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
_addshadow((ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View) mostCurrent._label4.getObject()),(float) (5),(float) (0),(float) (1),anywheresoftware.b4a.keywords.Common.Colors.White);
if (_firstTime==anywheresoftware.b4a.keywords.Common.True) { 
// Each icon is loaded only when it is not yet initialized, so icons that already hold bitmaps keep
// them.
if (database._menuicon_home.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._menuicon_home.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255533_onebit_29.png");};
if (database._listicon_addnew.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._listicon_addnew.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"plus.png");};
if (database._listicon_email.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._listicon_email.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255582_onebit_50.png");};
if (database._listicon_phone.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._listicon_phone.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255597_onebit_49.png");};
if (database._dialogicon_email.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._dialogicon_email.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255300_onebit_42.png");};
if (database._dialogicon_phone.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._dialogicon_phone.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Phone.png");};
if (database._dialogicon_cash.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._dialogicon_cash.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"cash.png");};
if (database._dialogicon_bin.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {database._dialogicon_bin.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1376456575_recycle bin2.png");};
// The "manager" prefix routes billing results to _manager_billingsupported,
// _manager_ownedproducts, _manager_purchasecompleted and _manager_productconsumed.
_billingmanager.Initialize(processBA,"manager",_licensekey);
_billingmanager.setDebugLogging(anywheresoftware.b4a.keywords.Common.True);
// Cleared before the chain starts, so a resume during the chain shows the waiting toast instead of
// loading lists.
_permissionsgranted = anywheresoftware.b4a.keywords.Common.False;
// the remaining permissions are requested one after another in Activity_PermissionResult
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_READ_EXTERNAL_STORAGE);
 };
return "";
}
/**
 * Nothing is saved on pause. The message texts are saved when their fields lose focus.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Each permission result starts a fresh state machine from state 0 with no parent, running
 * synchronously until it ends or sleeps.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
ResumableSub_Activity_PermissionResult rsub = new ResumableSub_Activity_PermissionResult(null,_permission,_result);
rsub.resume(processBA, null);
}
/**
 * Tests the permission name against each step of the chain in turn. A grant requests the next
 * permission in this order: READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS,
 * ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, SEND_SMS. A denial requests nothing further, so
 * _permissionsgranted stays false. The write step also prepares the database before asking for
 * contacts, and the contacts step initializes the contacts helper.
 */
public static class ResumableSub_Activity_PermissionResult extends BA.ResumableSub {
public ResumableSub_Activity_PermissionResult(com.torbelio.main parent,String _permission,boolean _result) {
this.parent = parent;
this._permission = _permission;
this._result = _result;
}
com.torbelio.main parent;
String _permission;
boolean _result;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // Each case sets the next state and breaks back into the loop. State -1 ends the machine,
        // and a return after Sleep suspends it until the runtime calls resume again.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
// The default next state, 8, skips this permission's branch when the name does not match. Each
// later test uses the same pattern.
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_READ_EXTERNAL_STORAGE)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE);
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = 27;
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_WRITE_EXTERNAL_STORAGE)) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 26;
if (_result) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 19;
// The bundled wmka.db asset is copied to WMKA.db in the external directory only when no copy
// exists, so data already stored there is kept.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"wmka.db",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db");
 if (true) break;

case 19:
this.state = 20;
// Sleep suspends the machine for 10 ms. State 56 is where resume re-enters, and it leads on to
// opening the database.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 56;
return;
case 56:
this.state = 20;
if (true) break;

case 20:
this.state = 25;
// Opens the external copy only if the SQL object is not already initialized, passing false as the
// third argument.
if (database._sqldatabase.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 25;
database._sqldatabase.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db",anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 25:
this.state = 26;
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_READ_CONTACTS);
 if (true) break;

case 26:
this.state = 27;
 if (true) break;

case 27:
this.state = 34;
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_READ_CONTACTS)) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 33;
if (_result) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
// The contacts helper is usable only from this point, which is why the pickers in the add flows
// work only after this grant.
_contacthelper._initialize(processBA);
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION);
 if (true) break;

case 33:
this.state = 34;
 if (true) break;

case 34:
this.state = 41;
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_ACCESS_FINE_LOCATION)) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
if (true) break;

case 37:
this.state = 40;
if (_result) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_ACCESS_COARSE_LOCATION);
 if (true) break;

case 40:
this.state = 41;
 if (true) break;

case 41:
this.state = 48;
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_ACCESS_COARSE_LOCATION)) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 47;
if (_result) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
_runtimepermissions.CheckAndRequest(processBA,anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_SEND_SMS);
 if (true) break;

case 47:
this.state = 48;
 if (true) break;

case 48:
this.state = 55;
if ((_permission).equals(anywheresoftware.b4a.objects.RuntimePermissions.PERMISSION_SEND_SMS)) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
if (true) break;

case 51:
this.state = 54;
if (_result) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
// The chain is complete. The flag is set, a toast is shown, and _activity_resume is called so the
// lists load now rather than on the next resume.
_permissionsgranted = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Permissions Ok."),anywheresoftware.b4a.keywords.Common.False);
_activity_resume();
 if (true) break;

case 54:
this.state = 55;
 if (true) break;

case 55:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * With permissions granted, both lists are loaded from the database, and each message box is
 * filled from its text file if that file exists, otherwise left as it is. Without the grant, only
 * a toast is shown. It runs for the resume event and at the end of the permission chain.
 */
public static String  _activity_resume() throws Exception{
if (_permissionsgranted==anywheresoftware.b4a.keywords.Common.True) { 
database._loadlocationlist(mostCurrent.activityBA,mostCurrent._lstlocationrequestlist);
database._loadpaniclist(mostCurrent.activityBA,mostCurrent._lstpaniclist);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"LocationMessage.txt")) { 
mostCurrent._txtlocationrequestmessage.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"LocationMessage.txt")));
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PanicMessage.txt")) { 
mostCurrent._txtpanicmessage.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PanicMessage.txt")));
 };
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to verify permissions, Please wait..."),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Starts the address add flow at once. It runs synchronously until the dialog result is known and
 * pauses only at the 10 ms Sleep after the insert.
 */
public static void  _addnewaddress(String _saddress,String _commentdata) throws Exception{
ResumableSub_AddNewAddress rsub = new ResumableSub_AddNewAddress(null,_saddress,_commentdata);
rsub.resume(processBA, null);
}
/**
 * An empty address ends the flow without any dialog. Otherwise the comment dialog is shown,
 * prefilled with commentdata. On OK the comment is cleaned and the trimmed address is checked
 * against the database. A new address is inserted and the list reloaded, an insert error shows the
 * exception message, and a duplicate shows a message box. Cancel ends the flow with nothing
 * stored.
 */
public static class ResumableSub_AddNewAddress extends BA.ResumableSub {
public ResumableSub_AddNewAddress(com.torbelio.main parent,String _saddress,String _commentdata) {
this.parent = parent;
this._saddress = _saddress;
this._commentdata = _commentdata;
}
com.torbelio.main parent;
String _saddress;
String _commentdata;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialogbox = null;
int _iresult = 0;
String _scomment = "";
String _sprocessedstring = "";
String _ssql = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_inputdialogbox = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_iresult = 0;
_scomment = "";
_sprocessedstring = "";
_ssql = "";
if (true) break;

case 1:
this.state = 20;
if ((_saddress).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_inputdialogbox.setInput(_commentdata);
// CANCEL is preset and then replaced by the button that actually closed the dialog.
_iresult = anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL;
_iresult = _inputdialogbox.Show("Please enter a comment or note about the email address.","Email Address Comment.","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(database._dialogicon_email.getObject()));
 if (true) break;

case 4:
this.state = 19;
if (_iresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_scomment = _inputdialogbox.getInput();
// Replaces character code 39 (apostrophe) with 96 (backtick). For example, a comment of it's
// stored becomes it`s.
_sprocessedstring = _scomment.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (39))),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (96))));
if (true) break;

case 7:
this.state = 18;
if (database._addressexists(mostCurrent.activityBA,_saddress.trim())==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

// Sets catchState 14 before the insert, so any exception thrown in state 12 is routed by the catch
// block below to case 14 instead of escaping.
case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;

case 12:
this.state = 15;
this.catchState = 14;
_ssql = "INSERT INTO LocationList(Address, Comment) VALUES(?, ?)";
// The insert binds the trimmed address and the cleaned comment as parameters of LocationList.
database._sqldatabase.ExecNonQuery2(_ssql,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_saddress.trim()),(Object)(_sprocessedstring)}));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 21;
return;
case 21:
this.state = 15;
database._loadlocationlist(mostCurrent.activityBA,mostCurrent._lstlocationrequestlist);
 if (true) break;

// The error message reads the exception that the catch block stored with setLastException.
// catchState is reset to 0 so later errors are rethrown.
case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("An error occured adding the details to the database: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Opps, An Error..."),mostCurrent.activityBA);
 if (true) break;

case 15:
this.state = 18;
this.catchState = 0;
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("The email address entered already exists in the list and cannot be added again."),BA.ObjectToCharSequence("Cannot add email address."),mostCurrent.activityBA);
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
if (true) break;
}
        }
        catch (Exception e) {
            // With catchState 0 no handler is active, so the exception propagates. Otherwise the
            // machine jumps to the handler state and records the exception for LastException.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts the phone number add flow at once, in the same way as _addnewaddress.
 */
public static void  _addnewnumber(String _snumber,String _commentdata) throws Exception{
ResumableSub_AddNewNumber rsub = new ResumableSub_AddNewNumber(null,_snumber,_commentdata);
rsub.resume(processBA, null);
}
/**
 * Follows the same steps as ResumableSub_AddNewAddress, but targets PanicList and reloads the
 * panic list. The duplicate check calls database._addressexists with the trimmed number.
 */
public static class ResumableSub_AddNewNumber extends BA.ResumableSub {
public ResumableSub_AddNewNumber(com.torbelio.main parent,String _snumber,String _commentdata) {
this.parent = parent;
this._snumber = _snumber;
this._commentdata = _commentdata;
}
com.torbelio.main parent;
String _snumber;
String _commentdata;
anywheresoftware.b4a.agraham.dialogs.InputDialog _inputdialogbox = null;
int _iresult = 0;
String _ssql = "";
String _sprocessedstring = "";
String _scomment = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_inputdialogbox = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_iresult = 0;
_ssql = "";
_sprocessedstring = "";
_scomment = "";
if (true) break;

case 1:
this.state = 20;
if ((_snumber).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_inputdialogbox.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_inputdialogbox.setInput(_commentdata);
_iresult = anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL;
_iresult = _inputdialogbox.Show("Please enter a comment or note about the mobile phone number.","Mobile Phone Number Comment.","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(database._dialogicon_phone.getObject()));
 if (true) break;

case 4:
this.state = 19;
if (_iresult==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_scomment = _inputdialogbox.getInput();
_sprocessedstring = _scomment.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (39))),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (96))));
if (true) break;

case 7:
this.state = 18;
if (database._addressexists(mostCurrent.activityBA,_snumber.trim())==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
if (true) break;

case 12:
this.state = 15;
this.catchState = 14;
// The insert binds the trimmed number and the cleaned comment as parameters of PanicList.
_ssql = "INSERT INTO PanicList(MobileNo, Comment) VALUES(?, ?)";
database._sqldatabase.ExecNonQuery2(_ssql,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_snumber.trim()),(Object)(_sprocessedstring)}));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (10));
this.state = 21;
return;
case 21:
this.state = 15;
database._loadpaniclist(mostCurrent.activityBA,mostCurrent._lstpaniclist);
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("An error occured adding the details to the database: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Opps, An Error..."),mostCurrent.activityBA);
 if (true) break;

case 15:
this.state = 18;
this.catchState = 0;
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("The Mobile Phone Number entered already exists in the list and cannot be added again."),BA.ObjectToCharSequence("Cannot add Mobile Phone Number."),mostCurrent.activityBA);
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
if (true) break;
}
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Calls setShadowLayer on the wrapped view through reflection, passing the four arguments with the
 * type names given for method lookup. All four labels in _activity_create are passed through here.
 */
public static String  _addshadow(ConcreteViewWrapper _view,float _radius,float _dx,float _dy,int _color) throws Exception{
Reflection _reflector = null;
_reflector = new Reflection();
_reflector.Target = _view.getObject();
_reflector.RunMethod4("setShadowLayer",new Object[]{(Object)(_radius),(Object)(_dx),(Object)(_dy),(Object)(_color)},new String[]{"java.lang.float","java.lang.float","java.lang.float","java.lang.int"});
return "";
}
/**
 * Hides the help panel that _help_click shows.
 */
public static String  _cmdok_click() throws Exception{
mostCurrent._paninfo.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
// keeps only the characters 0-9
public static String  _extractdigits(String _numbers) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _buffer = null;
int _n = 0;
int _u = 0;
_buffer = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_buffer.Initialize();
// Walks every character and keeps those with codes 48 to 57. For example, (555) 12-34 gives
// 5551234, and an empty string gives an empty result.
for (_n = 0; _n <= _numbers.length()-1; _n++) {
_u = anywheresoftware.b4a.keywords.Common.Asc(_numbers.charAt(_n));
if (_u>=48 && _u<=57) { 
_buffer.Append(BA.ObjectToString(_numbers.charAt(_n)));
 };
 }
return _buffer.ToString();
}
/**
 * Gives this instance fresh, uninitialized wrappers for each of its views. The globals event that
 * runs it comes before activity_create, which loads the layout that uses them.
 */
public static String  _globals() throws Exception{
mostCurrent._lstlocationrequestlist = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lstpaniclist = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._txtlocationrequestmessage = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpanicmessage = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._cmdok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._paninfo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Reads help.html from the assets as text, shows it in the web view, and reveals the info panel.
 */
public static String  _help_click() throws Exception{
String _html = "";
_html = anywheresoftware.b4a.keywords.Common.File.GetText(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"help.html");
mostCurrent._webview1.LoadHtml(_html);
mostCurrent._paninfo.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The value -99 marks the add item. When the list holds more than one item, a click on it records
 * "Location" as the pending type and asks billing for owned products, and _manager_ownedproducts
 * decides whether to run the add flow. With at most one item, the add flow runs directly. Clicks
 * on any other item do nothing.
 */
public static String  _lstlocationrequestlist_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._lstlocationrequestlist.getSize()>1) { 
if ((_value).equals((Object)(-99))) { 
_pendingpurchasetype = "Location";
_billingmanager.GetOwnedProducts(processBA);
 };
 }else {
if ((_value).equals((Object)(-99))) { 
_addlocationrecipient();};
 };
return "";
}
/**
 * Only real entries (values other than -99) can be deleted. After confirmation the value is
 * converted to an int id and deleted, and only a successful delete shows the toast and reloads the
 * list.
 */
public static String  _lstlocationrequestlist_itemlongclick(int _position,Object _value) throws Exception{
int _result = 0;
if ((_value).equals((Object)(-99)) == false) { 
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Are you sure you want to remove this email address from the list?"),BA.ObjectToCharSequence("Delete Location Request Entry"),"Yes, Delete","Cancel","",(android.graphics.Bitmap)(database._dialogicon_bin.getObject()),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (database._deletelocation(mostCurrent.activityBA,(int) (BA.ObjectToNumber(_value)))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Email Address Deleted"),anywheresoftware.b4a.keywords.Common.True);
database._loadlocationlist(mostCurrent.activityBA,mostCurrent._lstlocationrequestlist);
 };
 };
 };
return "";
}
/**
 * Same rule as the location list, recording "Panic" as the pending type. With at most one item,
 * the panic add flow runs without billing.
 */
public static String  _lstpaniclist_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._lstpaniclist.getSize()>1) { 
if ((_value).equals((Object)(-99))) { 
_pendingpurchasetype = "Panic";
_billingmanager.GetOwnedProducts(processBA);
 };
 }else {
if ((_value).equals((Object)(-99))) { 
_addpanicrecipient();};
 };
return "";
}
/**
 * Same as the location long click, but deletes from the panic list.
 */
public static String  _lstpaniclist_itemlongclick(int _position,Object _value) throws Exception{
int _result = 0;
if ((_value).equals((Object)(-99)) == false) { 
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Are you sure you want to remove this mobile phone number from the list?"),BA.ObjectToCharSequence("Delete Panic Alert Entry"),"Yes, Delete","Cancel","",(android.graphics.Bitmap)(database._dialogicon_bin.getObject()),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
if (database._deletepanic(mostCurrent.activityBA,(int) (BA.ObjectToNumber(_value)))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Mobile Phone Number Deleted"),anywheresoftware.b4a.keywords.Common.True);
database._loadpaniclist(mostCurrent.activityBA,mostCurrent._lstpaniclist);
 };
 };
 };
return "";
}
public static String  _manager_billingsupported(boolean _success,String _errormsg) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Subscriptions supported: "+BA.ObjectToString(_billingmanager.getSubscriptionsSupported()));
return "";
}
/**
 * On success, every returned purchase is checked. The flag becomes true if any purchase matches
 * _productid with purchase state 0. Without a matching purchase, a payment for _productid is
 * requested as an inapp item, with the current time as the extra string. With one, the add flow
 * chosen by _pendingpurchasetype runs. A failed query only logs.
 */
public static String  _manager_ownedproducts(boolean _success,anywheresoftware.b4a.objects.collections.Map _products) throws Exception{
int _i = 0;
anywheresoftware.b4a.BA.IterableList _values = null;
anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _p = null;
boolean _purchased = false;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_success));
if (_success) { 
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_products));
_values = _products.Values();
final int _count = _values.getSize();
for (_i = 0; _i < _count; _i++) {
_p = (anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase)(_values.Get(_i));
// purchase state 0 means purchased
anywheresoftware.b4a.keywords.Common.Log(_p.getProductId()+", Purchased? "+BA.ObjectToString((_p.getPurchaseState()==0)));
if (_p.getProductId().equals(_productid) && _p.getPurchaseState()==0) { 
_purchased = anywheresoftware.b4a.keywords.Common.True;
 };
 }
if (_purchased==anywheresoftware.b4a.keywords.Common.False) { 
_billingmanager.RequestPayment(processBA,_productid,"inapp",""+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()));
 }else {
if (_pendingpurchasetype.equals("Panic")) { 
_addpanicrecipient();
 }else {
_addlocationrecipient();
 };
 };
 };
return "";
}
public static String  _manager_productconsumed(boolean _success,anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _pr) throws Exception{
return "";
}
/**
 * Acts only on a successful purchase of _productid. State 0 runs the pending add flow, state 1
 * explains that no more recipients can be added, and any other state does nothing.
 */
public static String  _manager_purchasecompleted(boolean _success,anywheresoftware.b4a.inappbilling3.BillingManager3.Prchase _pr) throws Exception{
if (_success) { 
if (_pr.getProductId().equals(_productid)) { 
if (_pr.getPurchaseState()==0) { 
if (_pendingpurchasetype.equals("Panic")) { 
_addpanicrecipient();
 }else {
_addlocationrecipient();
 };
 }else if(_pr.getPurchaseState()==1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("You will not be able to add any more recipients to the list, until a licence has been purchased."),BA.ObjectToCharSequence("Purchase of the WMKA Location Tracker was cancelled."),mostCurrent.activityBA);
 };
 };
 };
return "";
}
/**
 * The NEGATIVE button, labeled Enter Yourself, opens a text dialog, and the trimmed input goes to
 * _addnewaddress, where an empty string ends the flow. Any other answer opens the contacts picker:
 * it lists display names, looks up the chosen contact's details to derive its id, lists that
 * contact's email addresses, and adds the chosen one with the contact name as the default comment.
 */
public static String  _addlocationrecipient() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _entrydialog = null;
int _result = 0;
anywheresoftware.b4a.objects.collections.List _contacts = null;
String[] _fields = null;
int _a = 0;
String[] _cntcts = null;
anywheresoftware.b4a.objects.collections.List _numbers = null;
String _contactname = "";
String _contactid = "";
anywheresoftware.b4a.BA.IterableList _emails = null;
int _i = 0;
_entrydialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_contacts = new anywheresoftware.b4a.objects.collections.List();
_fields = new String[(int) (0)];
java.util.Arrays.fill(_fields,"");
_cntcts = new String[(int) (0)];
java.util.Arrays.fill(_cntcts,"");
_numbers = new anywheresoftware.b4a.objects.collections.List();
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do you want to pick a recipient from your contacts or enter the email address yourself?"),BA.ObjectToCharSequence("How are you adding an email address..."),"From Contacts","","Enter Yourself",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
_entrydialog.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
_entrydialog.setInput("");
_entrydialog.setPasswordMode(anywheresoftware.b4a.keywords.Common.False);
_entrydialog.Show("Please enter the email address that will receive location request notifications.","Location Request Email.","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(database._dialogicon_email.getObject()));
_addnewaddress(_entrydialog.getInput().trim(),"");
 }else {
_contacts.Initialize();
{
final anywheresoftware.b4a.BA.IterableList _contactlist = _contacthelper._getcontacts(anywheresoftware.b4a.keywords.Common.True);
final int _contactcount = _contactlist.getSize();
for (int _contactindex = 0;_contactindex < _contactcount ;_contactindex++){
_contacts.Add((Object)(((contactsutils._cucontact)(_contactlist.Get(_contactindex))).DisplayName));
 }
};
// The index returned by InputList selects the contact name. CANCEL means no choice and ends the
// method.
_result = anywheresoftware.b4a.keywords.Common.InputList(_contacts,BA.ObjectToCharSequence("Choose a Contact..."),-1,mostCurrent.activityBA);
if (_result!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_contactname = BA.ObjectToString(_contacts.Get(_result));
// Only the first entry of the details list is used, split on commas.
_fields = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_contacthelper._getcontactdetails(_contactname.trim(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True).Get((int) (0))));
// Every string contains the empty string, so every field matches, and _cntcts ends as the last
// field split on =. A last field such as x=42] gives 42 once the ] is removed.
for (_a = 0; _a <= _fields.length-1; _a++) {
if (_fields[_a].contains("")) { 
_cntcts = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_fields[_a]);};
 }
_contactid = _cntcts[(int) (1)].replace("]","");
_numbers.Initialize();
try { 
// The id text is parsed as a double and cast to long. Parse or lookup errors are caught and shown
// as the unable-to-access toast.
_emails = _contacthelper._getcontactemails((long)(Double.parseDouble(_contactid.trim())));
final int _emailcount = _emails.getSize();
for (_i = 0; _i < _emailcount; _i++) {
_numbers.Add((Object)(((contactsutils._cuemail)(_emails.Get(_i))).Email));
 }
if (_numbers.getSize()>0) { 
_result = anywheresoftware.b4a.keywords.Common.InputList(_numbers,BA.ObjectToCharSequence("Choose an Email Address..."),-1,mostCurrent.activityBA);
if (_result!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_addnewaddress(BA.ObjectToString(_numbers.Get(_result)),_contactname);}
;
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Email Addresses For This Contact."),anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to access this contact."),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
return "";
}
/**
 * Asks the user to confirm the text message cost first. Declining ends the method. After that it
 * follows the same steps as _addlocationrecipient, with a phone input type, and it offers only the
 * contact's numbers whose PhoneType is mobile, reduced to digits by _extractdigits.
 */
public static String  _addpanicrecipient() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _entrydialog = null;
int _result = 0;
anywheresoftware.b4a.objects.collections.List _contacts = null;
String[] _fields = null;
int _a = 0;
String[] _cntcts = null;
anywheresoftware.b4a.objects.collections.List _numbers = null;
String _contactname = "";
String _contactid = "";
anywheresoftware.b4a.BA.IterableList _phones = null;
contactsutils._cuphone _phone = null;
int _i = 0;
_entrydialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_contacts = new anywheresoftware.b4a.objects.collections.List();
_fields = new String[(int) (0)];
java.util.Arrays.fill(_fields,"");
_cntcts = new String[(int) (0)];
java.util.Arrays.fill(_cntcts,"");
_numbers = new anywheresoftware.b4a.objects.collections.List();
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("WMKA Location Tracker will send a text message to EACH mobile number in this list! This will cost you money at your Mobile Phone Operators, Text Message Rate!"),BA.ObjectToCharSequence("Adding a new mobile phone number."),"Yes, Add Number","Do Not Add Number","",(android.graphics.Bitmap)(database._dialogicon_cash.getObject()),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Do you want to pick a recipient from your contacts or enter the Mobile Number yourself?"),BA.ObjectToCharSequence("How are you adding a Mobile Number..."),"From Contacts","","Enter Yourself",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
_entrydialog.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
_entrydialog.setInput("");
_entrydialog.setPasswordMode(anywheresoftware.b4a.keywords.Common.False);
_entrydialog.Show("Please enter the Mobile Phone number that will receive panic alert activations.","Panic Alert Activations.","OK","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(database._dialogicon_phone.getObject()));
_addnewnumber(_entrydialog.getInput().trim(),"");
 }else {
_contacts.Initialize();
{
final anywheresoftware.b4a.BA.IterableList _contactlist = _contacthelper._getcontacts(anywheresoftware.b4a.keywords.Common.True);
final int _contactcount = _contactlist.getSize();
for (int _contactindex = 0;_contactindex < _contactcount ;_contactindex++){
_contacts.Add((Object)(((contactsutils._cucontact)(_contactlist.Get(_contactindex))).DisplayName));
 }
};
_result = anywheresoftware.b4a.keywords.Common.InputList(_contacts,BA.ObjectToCharSequence("Choose a Contact..."),-1,mostCurrent.activityBA);
if (_result!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_contactname = BA.ObjectToString(_contacts.Get(_result));
_fields = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_contacthelper._getcontactdetails(_contactname.trim(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True).Get((int) (0))));
for (_a = 0; _a <= _fields.length-1; _a++) {
if (_fields[_a].contains("")) { 
_cntcts = anywheresoftware.b4a.keywords.Common.Regex.Split("=",_fields[_a]);};
 }
_contactid = _cntcts[(int) (1)].replace("]","");
_numbers.Initialize();
try { 
_phones = _contacthelper._getcontactphones((long)(Double.parseDouble(_contactid.trim())));
final int _phonecount = _phones.getSize();
for (_i = 0; _i < _phonecount; _i++) {
_phone = (contactsutils._cuphone)(_phones.Get(_i));
// The comparison is exact and case-sensitive, so only a PhoneType of exactly mobile is offered.
if ((_phone.PhoneType).equals("mobile")) { 
_numbers.Add((Object)(_extractdigits(_phone.Number)));};
 }
if (_numbers.getSize()>0) { 
_result = anywheresoftware.b4a.keywords.Common.InputList(_numbers,BA.ObjectToCharSequence("Choose a Mobile Number..."),-1,mostCurrent.activityBA);
if (_result!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_addnewnumber(BA.ObjectToString(_numbers.Get(_result)),_contactname);}
;
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No Mobile Numbers For This Contact."),anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to access this contact."),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
 };
return "";
}
/**
 * Creates the process-wide contacts helper, billing manager and permission object. It sets the
 * license key and product id through BA.__b, clears the pending purchase type, and resets the
 * permission flag.
 */
public static String  _process_globals() throws Exception{
_contacthelper = new contactsutils();
_billingmanager = new anywheresoftware.b4a.inappbilling3.BillingManager3();
_licensekey = BA.__b(new byte[]{}, 78693);
_productid = BA.__b(new byte[]{}, 957399);
_pendingpurchasetype = "";
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
_permissionsgranted = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Choosing one's own account and then Continue deletes eMail.txt and writes it again with
 * _details. Choosing Cancel in that second dialog shows the default-address message and deletes
 * the file. Choosing the default account deletes the file. So eMail.txt exists only after the
 * Continue path.
 */
public static String  _setup_click() throws Exception{
int _result = 0;
String _details = "";
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("WMKA Location Tracker can use YOUR own email account to send location details to those in the distribution list, Alternativly you can use the default WMKA Location Tracker email"),BA.ObjectToCharSequence("Email Account To Use?"),"You Own Email","WMKA Location Tracker email","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("WMKA Location Tracker can use YOUR email account but it does not use the phone email software to send them.\nPlease enter the email address, user name and password for the email sending account. (Your details are not shared with ANYONE!)\nTIP: why not create a Gmail address just for location Tracker?"),BA.ObjectToCharSequence("Add Your Email Account Details"),"Continue","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_details = ""+"\n"+""+"\n"+""+"\n"+""+"\n"+"";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt");
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt",_details);
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("WMKA Location Tracker will send location confirmations using WMKA Default email Address!"),BA.ObjectToCharSequence("Default Email Address Set"),mostCurrent.activityBA);
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt");
 };
 };
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"eMail.txt");
 };
 };
return "";
}
/**
 * When the field loses focus, its trimmed text replaces LocationMessage.txt, the file
 * _activity_resume reads back into this field.
 */
public static String  _txtlocationrequestmessage_focuschanged(boolean _hasfocus) throws Exception{
if (!_hasfocus) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"LocationMessage.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"LocationMessage.txt");
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"LocationMessage.txt",mostCurrent._txtlocationrequestmessage.getText().trim());
 };
return "";
}
/**
 * When the field loses focus, its trimmed text replaces PanicMessage.txt, which _activity_resume
 * reads back into this field.
 */
public static String  _txtpanicmessage_focuschanged(boolean _hasfocus) throws Exception{
if (!_hasfocus) { 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PanicMessage.txt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PanicMessage.txt");
 };
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PanicMessage.txt",mostCurrent._txtpanicmessage.getText().trim());
 };
return "";
}
public static String  _txtpanicmessage_textchanged(String _old,String _new) throws Exception{
// The check runs on every text change, so once the text reaches 59 characters each further
// keystroke shows the message again.
if (mostCurrent._txtpanicmessage.getText().length()>=59) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Please Limit The Maximum Number Of Characters To 20 Characters!\nSMS Messages are no more than 60 characters and the address needs to be sent as well!"),BA.ObjectToCharSequence("SMS Phone Message Characters"),mostCurrent.activityBA);
 };
return "";
}
/**
 * If database._widgetcount is 0, a reminder to add the widget is shown. The screen then closes
 * either way.
 */
public static String  _done_click() throws Exception{
if (database._widgetcount==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Dont forget to add the Widget to your home screen, for Help tap the ? in the top right corner."),BA.ObjectToCharSequence("Welcome to WMKA Location Tracker..."),"","","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"IconSmall.png").getObject()),mostCurrent.activityBA);
 };
mostCurrent._activity.Finish();
return "";
}
}
