/*
 * Runs a home-screen location widget as an Android service: one tap asks for a position and
 * reports it, the other raises a panic alert. A tap starts a GPS fix, then gpsTimeoutTimer and
 * altLocationTimer count ticks and move to a second location source, and finally to a report with
 * no position. A fix from either source can start a reverse geocode, and Geocoder1_GeocodeDone
 * builds the address, updates the widget, overwrites Log.txt and sends the report. Static fields
 * hold the shared state. The _database module's pending flags (_addresspending, _panicpending,
 * _locationpending), _altlocationlistening and _widgetcount tie the handlers together.
 */
package com.torbelio;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Every handler below is static and reads only static fields, so all service instances share one
 * set of state; the instance methods deal only with the Android lifecycle.
 */
public class widgetservice extends  android.app.Service{
	/**
	 * Set in onCreate and cleared in onDestroy; the handlers reach the _database module through
	 * it, so they rely on a live service instance.
	 */
	static widgetservice mostCurrent;
	/**
	 * Created once per process in onCreate and then reused by each later service instance; every
	 * event raise, timer and widget update goes through it.
	 */
	public static BA processBA;
	public static anywheresoftware.b4a.objects.RemoteViewsWrapper remoteViews =null;
	public static anywheresoftware.b4a.gps.GPS gps =null;
	public static com.rootsoft.locationmanager.LocationManager1 locationManager =null;
	public static anywheresoftware.b4a.audio.Beeper beeper =null;
	public static uk.co.martinpearman.b4a.location.GeocoderWrapper geocoder =null;
	public static int gpsStatus =0;
	/**
	 * Holds display text such as "Latitude: 51.5", not a bare number; both location handlers write
	 * it, and the geocode and timeout paths copy it into reports and Log.txt.
	 */
	public static String latitudeText ="" ;
	public static String longitudeText ="" ;
	/**
	 * Either "Send" or "Panic", set by the two tap handlers; it chooses the branch in the geocode
	 * handler and in _timer3_tick.
	 */
	public static String requestType ="" ;
	/**
	 * Fires every 5000 ms once enabled and clears panicSent, so a second panic alert can go out
	 * about 5 seconds after the first.
	 */
	public static anywheresoftware.b4a.objects.Timer panicTimer =null;
	/**
	 * Ticks once per second while a GPS fix is awaited; each tick adds 1 to tickCount.
	 */
	public static anywheresoftware.b4a.objects.Timer gpsTimeoutTimer =null;
	public static anywheresoftware.b4a.objects.Timer altLocationTimer =null;
	/**
	 * 0 means a panic alert may be sent, 1 means one has just been sent; only the panic branches
	 * read it.
	 */
	public static int panicSent =0;
	public static int spareCounter =0;
	/**
	 * Shared by the GPS timeout and the fallback timeout; each fix, each switch between sources
	 * and each cancelled request sets it back to 0.
	 */
	public static int tickCount =0;
	private anywheresoftware.b4a.objects.ServiceHelper _service ;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public main _main = null;
	public database _database = null;
		
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // A process keeps one BA, so the setup inside runs only for the first service instance in
        // a process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.torbelio", "com.torbelio.widgetservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Runs initializeProcessGlobals on the package's main class through reflection, so
                // process globals exist before any event runs; any failure is rethrown unchecked
                // and stops the creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.torbelio.widgetservice", processBA, _service, Common.Density);
        }
        // When this returns false, service_create is not raised here; onStartCommand raises it
        // later through the wait-for-layout runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (widgetservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Sends the old start callback through onStartCommand with zero flags, so both entry
		// points follow one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper accepts the runnable, handleStart runs through it and this branch does
    	// nothing more; otherwise the else branch queues the same work behind service_create.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
           ;
        else {
            // Deferred start path: it raises service_create first, then service_start, so the
            // handlers find their objects already created.
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (widgetservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means Android does not recreate the service after killing it; it runs
		// again only on a new start request.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (widgetservice) Start **");
        // service_start is found by name in the table loadHtSubs filled; if the handler is
        // missing, a start does nothing.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A handler that takes parameters gets the start intent wrapped; here _service_start
            // takes one, so the widget intent reaches it.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (widgetservice) Destroy **");
    	// service_destroy is raised while mostCurrent is still set, because _service_destroy reads
    	// mostCurrent._database; clearing mostCurrent first would make that handler fail.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
    public android.os.IBinder onBind(android.content.Intent intent) {
		// Returns null, so no client can bind; the service is only started.
		return null;
	}public static Class<?> getObject() {
		return widgetservice.class;
	}

/**
 * Process-wide error handler: it sends the exception text and message as a bug report, logs both
 * and exits the whole application.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error1,String _message1) throws Exception{
mostCurrent._database._sendbugreport(processBA,BA.ObjectToString(_error1)+"\n\n"+_message1);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_error1));
anywheresoftware.b4a.keywords.Common.Log(_message1);
anywheresoftware.b4a.keywords.Common.ExitApplication();
// Returning false tells the runtime the error was not handled here, though ExitApplication has
// already been called.
return false;
}
/**
 * Runs when a reverse geocode started by either location handler finishes. It logs each result,
 * stops both location sources, builds the address text, shows it on the widget, writes Log.txt and
 * sends the report that requestType selects.
 */
public static String  _geocoder1_geocodedone(uk.co.martinpearman.b4a.location.AddressWrapper[] _addresslist,Object _force) throws Exception{
String _fulladdress = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _address_log = null;
_fulladdress = "";
_address_log = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
anywheresoftware.b4a.keywords.Common.Log("Geocoder1_GeocodeDone");
anywheresoftware.b4a.keywords.Common.Log("Geocode Results Length: "+BA.NumberToString(_addresslist.length));
{
final int step8 = 1;
final int limit8 = (int) (_addresslist.length-1);
// Logging only; with an empty list the limit is -1 and the loop body never runs.
for (int _i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
anywheresoftware.b4a.keywords.Common.Log("");
anywheresoftware.b4a.keywords.Common.Log("Address details from result: "+BA.NumberToString(_i));
anywheresoftware.b4a.keywords.Common.Log("Address line: "+BA.ObjectToString(_addresslist[_i].getAddressLines()));
anywheresoftware.b4a.keywords.Common.Log("Admin Area: "+_addresslist[_i].getAdminArea());
anywheresoftware.b4a.keywords.Common.Log("CountryCode: "+_addresslist[_i].getCountryCode());
anywheresoftware.b4a.keywords.Common.Log("CountryName: "+_addresslist[_i].getCountryName());
anywheresoftware.b4a.keywords.Common.Log("FeatureName: "+_addresslist[_i].getFeatureName());
anywheresoftware.b4a.keywords.Common.Log("HasLatitude: "+BA.ObjectToString(_addresslist[_i].HasLatitude()));
anywheresoftware.b4a.keywords.Common.Log("HasLongitude: "+BA.ObjectToString(_addresslist[_i].HasLongitude()));
anywheresoftware.b4a.keywords.Common.Log("Latitude: "+BA.NumberToString(_addresslist[_i].getLatitude()));
anywheresoftware.b4a.keywords.Common.Log("Locality: "+_addresslist[_i].getLocality());
anywheresoftware.b4a.keywords.Common.Log("Longitude: "+BA.NumberToString(_addresslist[_i].getLongitude()));
anywheresoftware.b4a.keywords.Common.Log("Phone: "+_addresslist[_i].getPhone());
anywheresoftware.b4a.keywords.Common.Log("PostalCode: "+_addresslist[_i].getPostalCode());
anywheresoftware.b4a.keywords.Common.Log("Premises: "+_addresslist[_i].getPremises());
anywheresoftware.b4a.keywords.Common.Log("SubAdminArea: "+_addresslist[_i].getSubAdminArea());
anywheresoftware.b4a.keywords.Common.Log("SubLocality: "+_addresslist[_i].getSubLocality());
anywheresoftware.b4a.keywords.Common.Log("SubThoroughfare: "+_addresslist[_i].getSubThoroughfare());
anywheresoftware.b4a.keywords.Common.Log("Thoroughfare: "+_addresslist[_i].getThoroughfare());
anywheresoftware.b4a.keywords.Common.Log("Url"+_addresslist[_i].getUrl());
anywheresoftware.b4a.keywords.Common.Log("");
 }
};
// GPS may already be stopped by _gps1_locationchanged; any exception from Stop is logged and does
// not end the handler.
try {
gps.Stop();
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.Log("GPS1: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
try {
// The alternative location source is only listening when it initialised and was requested
if (mostCurrent._database._altlocationinitialized  && mostCurrent._database._altlocationlistening ) { 
locationManager.stopGPSListening();
 };
 } 
       catch (Exception e24) {
			processBA.setLastException(e24);
anywheresoftware.b4a.keywords.Common.Log("lm: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
// Both location handlers geocode only while _addresspending is 1, so clearing it here means later fixes
// update the coordinates without starting another geocode.
mostCurrent._database._addresspending  = (int) (0);
// An empty result list skips address building and the reports, and the widget shows only the
// coordinates.
if (_addresslist.length>0) { 
// Join every address line of every result into one comma separated address
{
final int step36 = 1;
final int limit36 = (int) (_addresslist.length-1);
for (int _i = (int) (0) ; (step36 > 0 && _i <= limit36) || (step36 < 0 && _i >= limit36); _i = ((int)(0 + _i + step36)) ) {
// A result with no address lines adds nothing; the trim check below then falls back to the first
// result's separate fields.
if (_addresslist[_i].getAddressLines().getSize()>0) { 
{
final int step40 = 1;
final int limit40 = (int) (_addresslist[_i].getAddressLines().getSize()-1);
for (int _j = (int) (0) ; (step40 > 0 && _j <= limit40) || (step40 < 0 && _j >= limit40); _j = ((int)(0 + _j + step40)) ) {
// The first line starts the text and later lines join with ", ", so one result with lines "1 High
// St" and "Town" gives "1 High St, Town".
if ((_fulladdress).equals("") == false) { 
_fulladdress = _fulladdress+", "+BA.ObjectToString(_addresslist[_i].getAddressLines().Get(_j));
 }else {
_fulladdress = BA.ObjectToString(_addresslist[_i].getAddressLines().Get(_j));
 };
 }
};
 };
 }
};
if ((_fulladdress.trim()).equals("")) { 
anywheresoftware.b4a.keywords.Common.Log("No Address in List Using Additional data!");
// Builds the address from fields of result 0 only; null fields are concatenated as they are, then
// the two coordinate lines are added.
_fulladdress = _addresslist[(int) (0)].getSubThoroughfare()+" "+_addresslist[(int) (0)].getThoroughfare()+"\n"+_addresslist[(int) (0)].getPostalCode()+" "+_addresslist[(int) (0)].getLocality()+" "+_addresslist[(int) (0)].getCountryName()+"\n"+widgetservice.latitudeText +"\n"+widgetservice.longitudeText ;
 }else {
// The coordinates are added under the joined address, each on its own line.
_fulladdress = _fulladdress+anywheresoftware.b4a.keywords.Common.CRLF+widgetservice.latitudeText +"\n"+widgetservice.longitudeText ;
 };
// lblOutput and lblData are the two text views of the widget layout; the change shows only after
// UpdateWidget.
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Address Located:"));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence(_fulladdress));
anywheresoftware.b4a.keywords.Common.LogColor("Address Returned For The location: "+_fulladdress,anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 }else {
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("No Address For The location"));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence(widgetservice.latitudeText +"\n"+widgetservice.longitudeText ));
anywheresoftware.b4a.keywords.Common.LogColor("No Address Returned For The location",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
// Cleared so the log lines below record an empty address when nothing was found.
_fulladdress = "";
 };
widgetservice.remoteViews.UpdateWidget(processBA);
// Append is False, so Log.txt is overwritten on each geocode result and holds only the latest
// entry.
_address_log.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Log.txt",anywheresoftware.b4a.keywords.Common.False).getObject());
// "Panic" maps to 0 and "Send" to 1; any other value matches no case, so nothing is written or
// sent, though the file is still opened and closed.
switch (BA.switchObjectToInt(widgetservice.requestType ,"Panic","Send")) {
case 0: {
// A panic alert is only sent once until panicTimer resets panicSent
if (widgetservice.panicSent ==0) { 
widgetservice.panicSent = (int) (1);
_address_log.WriteLine("PANIC ACTIVATION-"+widgetservice.latitudeText +"-"+widgetservice.longitudeText +"-"+_fulladdress+"\n");
// Reports go out only when the geocoder returned results; a panic with an empty list is logged and
// blocks repeats but sends no SMS.
if (_addresslist.length>0) { 
mostCurrent._database._sendpanicsms(processBA,_fulladdress);
mostCurrent._database._sendlocationreport(processBA,_fulladdress,"PANIC");
};
// Starts the 5 second window after which _timer1_tick allows the next panic alert.
widgetservice.panicTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
// Location requests have no repeat guard; each result with addresses sends a "SEND" report.
case 1: {
_address_log.WriteLine("LOCATION REQUEST-"+widgetservice.latitudeText +"-"+widgetservice.longitudeText +"-"+_fulladdress+"\n");
if (_addresslist.length>0) { 
mostCurrent._database._sendlocationreport(processBA,_fulladdress,"SEND");
};
 break; }
}
;
// Closing flushes the single line written above.
_address_log.Close();
return "";
}
/**
 * Called by both tap handlers after they have set the pending flags and started the timeout timer.
 */
public static String  _startlocationfix() throws Exception{
// With GPS switched off, the request is dropped: the timeout timer the caller started is stopped,
// all pending flags are cleared, and the system location settings screen opens.
if (widgetservice.gps.getGPSEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
widgetservice.tickCount  = (int) (0);
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.gps.Stop();
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Location Tracker."));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence("Tap the GREEN button for location Information, Tap the RED button to activate SOS Panic Alert. "));
widgetservice.remoteViews.UpdateWidget(processBA);
// Same idle state that _service_start and _timer3_tick set after a finished request.
mostCurrent._database._widgetcount  = (int) (1);
widgetservice.panicSent  = (int) (0);
mostCurrent._database._addresspending  = (int) (0);
mostCurrent._database._panicpending  = (int) (0);
mostCurrent._database._locationpending  = (int) (0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please enable the GPS device."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(widgetservice.gps.getLocationSettingsIntent()));
 }else {
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Getting Location.."));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence("GPS Enabled"));
widgetservice.remoteViews.UpdateWidget(processBA);
widgetservice.gpsStatus  = (int) (1);
// Asks for updates with no minimum interval and a 30 m minimum distance; _gps1_locationchanged
// stops GPS after the first fix.
widgetservice.gps.Start(processBA,(long) (0),(float) (30));
 };
return "";
}
/**
 * Shows the satellite count on the widget. Example: 8 satellites with 5 used in the fix shows "8
 * Satellites Available." and then "GPS Fix from: 5 Satellites".
 */
public static String  _gps1_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
String _satellitescount = "";
String _gps_feedback = "";
anywheresoftware.b4a.gps.GpsSatelliteWrapper _gps_data = null;
_satellitescount = "";
_gps_feedback = "";
// The count is kept as a string and parsed back to a number before each increment.
_satellitescount = BA.NumberToString(0);
_gps_feedback = BA.NumberToString(_satellites.getSize())+" "+"Satellites Available.";
{
final int step5 = 1;
final int limit5 = (int) (_satellites.getSize()-1);
for (int _i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_gps_data = new anywheresoftware.b4a.gps.GpsSatelliteWrapper();
_gps_data.setObject((android.location.GpsSatellite)(_satellites.Get(_i)));
// Only satellites used in the current fix are counted; the first line shows the total that was
// reported.
if (_gps_data.getUsedInFix()==anywheresoftware.b4a.keywords.Common.True) { 
_satellitescount = BA.NumberToString(BA.ObjectToNumber(_satellitescount)+1);
 };
 }
};
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Satellite Data:"));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence(_gps_feedback+anywheresoftware.b4a.keywords.Common.CRLF+"GPS Fix from: "+_satellitescount+" Satellites"));
widgetservice.remoteViews.UpdateWidget(processBA);
return "";
}
/**
 * Handles the first GPS fix: it stops GPS and the timeout timer at once, so neither the timeout
 * nor the fallback source starts later for this request.
 */
public static String  _gps1_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
widgetservice.gps.Stop();
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.tickCount  = (int) (0);
widgetservice.latitudeText  = "Latitude: "+BA.NumberToString(_location1.getLatitude());
widgetservice.longitudeText  = "Longitude: "+BA.NumberToString(_location1.getLongitude());
anywheresoftware.b4a.keywords.Common.Log("GPS Location Returned");
if (mostCurrent._database._addresspending ==1) { 
// Asks for at most one address; the result comes back in Geocoder1_GeocodeDone.
widgetservice.geocoder.GetFromLocation(processBA,_location1.getLatitude(),_location1.getLongitude(),(int) (1),anywheresoftware.b4a.keywords.Common.Null);
};
return "";
}
/**
 * Only warns the user; it does not restart a pending request when GPS is switched on again.
 */
public static String  _gps1_userenabled(boolean _enabled) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("GPS device enabled = "+BA.ObjectToString(_enabled));
if (_enabled==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("GPS device is not enabled!"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Green button: flags a location and address request, sets requestType to "Send" and starts the 1
 * second timeout count from 0 before asking for a fix.
 */
public static String  _imgbutton_click() throws Exception{
mostCurrent._database._addresspending  = (int) (1);
mostCurrent._database._locationpending  = (int) (1);
widgetservice.requestType  = "Send";
widgetservice.tickCount  = (int) (0);
// The timer starts before _startlocationfix, which turns it off again if GPS is disabled.
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_startlocationfix();
return "";
}
/**
 * Red button: same as the location request, but it also sets _panicpending and selects the panic
 * branch in the geocode and timeout handlers.
 */
public static String  _imgpanic_click() throws Exception{
mostCurrent._database._addresspending  = (int) (1);
mostCurrent._database._panicpending  = (int) (1);
mostCurrent._database._locationpending  = (int) (1);
widgetservice.requestType  = "Panic";
widgetservice.tickCount  = (int) (0);
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_startlocationfix();
return "";
}
/**
 * Fix from the fallback source. It stops that source and its timeout timer, and stores the
 * coordinates the same way the GPS handler does.
 */
public static String  _location_locationchanged(double _longitude,double _latitude,double _altitude,float _accuracy,float _bearing,String _locationprovider,float _speed,long _time) throws Exception{
// Clearing _altlocationlistening makes the geocode handler skip its guarded stop of the fallback source.
locationManager.stopGPSListening();
mostCurrent._database._altlocationlistening  = anywheresoftware.b4a.keywords.Common.False;
widgetservice.altLocationTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.tickCount  = (int) (0);
widgetservice.latitudeText  = "Latitude: "+BA.NumberToString(_latitude);
widgetservice.longitudeText  = "Longitude: "+BA.NumberToString(_longitude);
if (mostCurrent._database._addresspending ==1) { 
widgetservice.geocoder.GetFromLocation(processBA,_latitude,_longitude,(int) (1),anywheresoftware.b4a.keywords.Common.Null);
};
return "";
}
/**
 * The fallback source's enabled and disabled events are received but change nothing.
 */
public static String  _location_providerdisabled(String _value) throws Exception{
return "";
}
public static String  _location_providerenabled(String _value) throws Exception{
return "";
}
public static String  _location_statuschanged(String _provider,int _status) throws Exception{
anywheresoftware.b4a.keywords.Common.Log(_provider+" - "+BA.NumberToString(_status));
return "";
}
/**
 * Creates every process global before any service instance runs; the wrappers are created empty
 * and are set up later in _service_create.
 */
public static String  _process_globals() throws Exception{
remoteViews = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
gps = new anywheresoftware.b4a.gps.GPS();
locationManager = new com.rootsoft.locationmanager.LocationManager1();
beeper = new anywheresoftware.b4a.audio.Beeper();
geocoder = new uk.co.martinpearman.b4a.location.GeocoderWrapper();
gpsStatus = 0;
latitudeText = "";
longitudeText = "";
requestType = "";
panicTimer = new anywheresoftware.b4a.objects.Timer();
gpsTimeoutTimer = new anywheresoftware.b4a.objects.Timer();
altLocationTimer = new anywheresoftware.b4a.objects.Timer();
panicSent = 0;
spareCounter = 0;
tickCount = 0;
return "";
}
/**
 * Widget removed. GPS is stopped only if it was initialised, then the service stops itself and
 * clears _widgetcount.
 */
public static String  _rv_disabled() throws Exception{
if (widgetservice.gps.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
widgetservice.gps.Stop();
 };
// Stopping the service leads to _service_destroy, which also sets _widgetcount to 0.
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(""));
mostCurrent._database._widgetcount  = (int) (0);
return "";
}
/**
 * Pushes the current widget views again, keeping whatever text the last handler set.
 */
public static String  _rv_requestupdate() throws Exception{
widgetservice.remoteViews.UpdateWidget(processBA);
return "";
}
/**
 * Runs once per service creation. It sets up mail, the external database, icons, the widget views,
 * both location sources, geocoding and the three timers. The event prefixes given here decide
 * which handlers below receive the events.
 */
public static String  _service_create() throws Exception{
// The account name and password are looked up through _mailaccount; port 587 is used.
mostCurrent._database._mailer.Initialize("smtp.livemail.co.uk",(int) (587),mostCurrent._database._mailaccount("UserName"),mostCurrent._database._mailaccount("Password"),"SMTP");
try {
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()==anywheresoftware.b4a.keywords.Common.True) { 
// Copy the bundled database to external storage on first run
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db"))) { 
// The file is copied only when external storage can be written and no copy exists yet, so a copy
// already there is never replaced.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"wmka.db",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db");
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogColor("File.ExternalWritable = False",anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._database._sendbugreport(processBA,"File.ExternalWritable = False");
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._database._sendbugreport(processBA,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
// Each IsInitialized check keeps an object that is already set up when the service is created
// again in the same process.
if (mostCurrent._database._sqldatabase.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._sqldatabase.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"WMKA.db",anywheresoftware.b4a.keywords.Common.False);
 };
if (mostCurrent._database._menuicon_home.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._menuicon_home.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255533_onebit_29.png");
 };
if (mostCurrent._database._listicon_addnew.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._listicon_addnew.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"plus.png");
 };
if (mostCurrent._database._listicon_email.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._listicon_email.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255582_onebit_50.png");
 };
if (mostCurrent._database._listicon_phone.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._listicon_phone.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255597_onebit_49.png");
 };
if (mostCurrent._database._dialogicon_email.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._dialogicon_email.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1359255300_onebit_42.png");
 };
if (mostCurrent._database._dialogicon_phone.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._dialogicon_phone.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Phone.png");
 };
if (mostCurrent._database._dialogicon_cash.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._dialogicon_cash.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"cash.png");
 };
if (mostCurrent._database._dialogicon_bin.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._database._dialogicon_bin.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"1376456575_recycle bin2.png");
 };
// Rebuilt on every create from widgetservice_layout; the "rv" prefix sends widget events to
// _rv_disabled and _rv_requestupdate.
widgetservice.remoteViews  = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widgetservice_layout,"widgetpanel","rv");
if (widgetservice.gps.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// The prefix "GPS1" routes events to _gps1_locationchanged, _gps1_gpsstatus and _gps1_userenabled.
widgetservice.gps.Initialize("GPS1");
 };
if (widgetservice.geocoder.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
widgetservice.geocoder.Initialize(processBA,"Geocoder1");
 };
// _altlocationinitialized records whether the fallback source initialised; the geocode handler stops that
// source only when this flag is set.
try {
// The "Location" prefix routes the fallback source's events to the _location_ handlers.
widgetservice.locationManager.Initialize(processBA,"Location");
mostCurrent._database._altlocationinitialized  = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e26) {
			processBA.setLastException(e26);
mostCurrent._database._altlocationinitialized  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.phone.Phone _p = new anywheresoftware.b4a.phone.Phone();
// If setup fails, network and device details are added to the bug report.
String _phonedetails = "Network Operator: "+_p.GetNetworkOperatorName()+" | "+"Network Type: "+_p.GetNetworkType()+" | "+"Phone Type: "+_p.GetPhoneType()+" | "+"Status: "+_p.GetDataState()+"\n"+"Manufacturer: "+_p.getManufacturer()+" | "+"Model: "+_p.getModel()+" | "+"Product: "+_p.getProduct()+" | "+"Device ID: "+_p.GetSettings("android_id")+" | "+"SDK Version: "+BA.NumberToString(_p.getSdkVersion());
mostCurrent._database._sendbugreport(processBA,"lm initialisation failed:\n\n"+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+"\n\n"+_phonedetails);
 };
widgetservice.gpsStatus  = (int) (0);
// 300 ms at 500 Hz; the single beep signals that the service was created.
widgetservice.beeper.Initialize((int) (300),(int) (500));
widgetservice.beeper.Beep();
anywheresoftware.b4a.keywords.Common.Log("Location Tracker Service Created.");
// Timer names pick the tick handlers: Timer1 is the 5 second panic reset, and Timer2 and Timer3
// are the 1 second GPS and fallback timeouts; all start disabled.
widgetservice.panicTimer.Initialize(processBA,"Timer1",(long) (5000));
widgetservice.panicTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.gpsTimeoutTimer.Initialize(processBA,"Timer2",(long) (1000));
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.altLocationTimer.Initialize(processBA,"Timer3",(long) (1000));
widgetservice.altLocationTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Acme Location Tracker Service Destroyed.");
mostCurrent._database._widgetcount  = (int) (0);
return "";
}
/**
 * Runs the start logic as a resumable sub, so its Sleep can pause without blocking the caller.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// The parent is null; every member reached through it is static, so those accesses work without an
// instance.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * Splits the start logic into states so it can return on Sleep and resume where it stopped. State
 * 1 hands widget intents to the views, state 6 resets the widget, and state 7 runs after the
 * Sleep.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(com.torbelio.widgetservice parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
com.torbelio.widgetservice parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The loop moves through the states until one returns; -1 means finished.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Widget events such as button taps or update requests are sent to their handlers here; the rest
// of the start then runs only when the intent was not one of them.
if (parent.remoteViews.HandleWidgetEvents(processBA,_startingintent.getObject())) { 
this.state = 3;
}if (true) break;

case 3:
// The intent was a widget event and has been handled
this.state = 6;
return;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.Log("Location Tracker & Panic Button Service Started.");
parent.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Location Tracker."));
parent.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence("Tap the GREEN button for location Information, Tap the RED button to activate SOS Panic Alert. "));
parent.remoteViews.UpdateWidget(processBA);
parent.mostCurrent._database._widgetcount  = (int) (1);
// Sleep(0) returns at once and resumes this sub with state 7 on a later pass of the message loop.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 7;
return;
case 7:
this.state = -1;
;
// Ends the automatic foreground mode the runtime may use when the service is started in the
// background.
parent.mostCurrent._service.StopAutomaticForeground();
if (true) break;

            }
        }
    }
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Re-enables panic alerts: it fires once about 5 seconds after an alert and then turns itself off.
 */
public static String  _timer1_tick() throws Exception{
widgetservice.panicTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
widgetservice.panicSent  = (int) (0);
return "";
}
public static String  _timer2_tick() throws Exception{
// Fires once per second while waiting for GPS; 45 ticks is about 45 seconds without a fix.
widgetservice.tickCount  = (int) (widgetservice.tickCount +1);
// After 45 ticks without a GPS fix, switch to the alternative location source
if (widgetservice.tickCount >=45) { 
widgetservice.gps.Stop();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("GPS Time out, looing for location via alternative source."),anywheresoftware.b4a.keywords.Common.True);
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Location Tracker."));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence("Looking For Location From Alternative Source. "));
widgetservice.remoteViews.UpdateWidget(processBA);
widgetservice.tickCount  = (int) (0);
widgetservice.gpsTimeoutTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// _altlocationlistening is set before the request, so the geocode handler knows the fallback source must
// be stopped.
mostCurrent._database._altlocationlistening  = anywheresoftware.b4a.keywords.Common.True;
// The 45 second count starts again at 0, now run by altLocationTimer.
widgetservice.locationManager.requestGPSLocation();
widgetservice.altLocationTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Final timeout: about 45 seconds after the switch to the fallback source, the request is given up
 * and a report without a position is sent.
 */
public static String  _timer3_tick() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _address_log = null;
widgetservice.tickCount  = (int) (widgetservice.tickCount +1);
// After 45 more ticks without any fix, send the notification without location data
if (widgetservice.tickCount >=45) { 
widgetservice.tickCount  = (int) (0);
widgetservice.altLocationTimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._database._altlocationlistening  = anywheresoftware.b4a.keywords.Common.False;
widgetservice.locationManager.stopGPSListening();
widgetservice.remoteViews.SetText(processBA,"lblOutput",BA.ObjectToCharSequence("Location Tracker."));
widgetservice.remoteViews.SetText(processBA,"lblData",BA.ObjectToCharSequence("Tap the GREEN button for location Information, Tap the RED button to activate SOS Panic Alert. "));
widgetservice.remoteViews.UpdateWidget(processBA);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Acme. Unable to get a location fix, Sending Notification without GPS data."),anywheresoftware.b4a.keywords.Common.True);
_address_log = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Opened with append False, so Log.txt again holds only this one entry.
_address_log.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Log.txt",anywheresoftware.b4a.keywords.Common.False).getObject());
// "Panic" is 0 and "Send" is 1; any other value only writes nothing and still resets the state
// below.
switch (BA.switchObjectToInt(widgetservice.requestType ,"Panic","Send")) {
case 0: {
if (widgetservice.panicSent ==0) { 
widgetservice.panicSent = (int) (1);
_address_log.WriteLine("PANIC ACTIVATION - Location Not Found\n");
mostCurrent._database._sendpanicsms(processBA,"PANIC REQUESTED WAS ACTIVATED BUT A POSITION FIX WAS NOT FOUND");
// For a panic, both an SMS and a location report are sent, each saying that no position fix was
// found.
mostCurrent._database._sendlocationreport(processBA,"Acme Location Tracker... PANIC REQUESTED WAS ACTIVATED BUT A POSITION FIX WAS NOT FOUND."+anywheresoftware.b4a.keywords.Common.CRLF+"PLEASE ENSURE STEPS ARE TAKEN TO VERIFY THE SAFTY OF THE PERSON WHO ACTIVATED THE PANIC NOTIFICATION!","PANIC");
widgetservice.panicTimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
case 1: {
_address_log.WriteLine("LOCATION REQUEST- Location Not Found\n");
mostCurrent._database._sendlocationreport(processBA,"Acme Location Tracker... A POSITION LOCATION WAS REQUESTED BUT POSITION FIX WAS NOT FOUND","SEND");
 break; }
default: {
 break; }
}
;
_address_log.Close();
// Returns to the idle state, so the next tap starts from clean flags.
mostCurrent._database._widgetcount  = (int) (1);
widgetservice.panicSent  = (int) (0);
mostCurrent._database._addresspending  = (int) (0);
mostCurrent._database._panicpending  = (int) (0);
mostCurrent._database._locationpending  = (int) (0);
 };
return "";
}
/**
 * Receives broadcasts for the widget and starts the service with them; a non-null intent travels
 * as the "b4a_internal_intent" extra.
 */
public static class widgetservice_BR extends android.content.BroadcastReceiver{
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        BA.LogInfo("** Receiver (widgetservice) OnReceive **");

        android.content.Intent in = new android.content.Intent(context, widgetservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        // The helper starts the service; the original intent then reaches _service_start through
        // handleStart.
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
