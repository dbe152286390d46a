/*
 * Holds process-wide statics shared by the app's components: the SQL object, the SMTP mailer, the
 * list and dialog icons, and the request flags. _process_globals creates or resets all of them; it
 * only creates the SQL object and does not open it. The list loaders fill a two-line ListView from
 * LocationList or PanicList. The delete helpers remove a row by ID and report success. The send
 * methods read a table and pass a saved message file, plus the caller's text, to the mailer or to
 * SMS. Saved messages come from the default external folder, and the mail account comes from a
 * key-value file in the internal folder.
 */
package com.torbelio;

import anywheresoftware.b4a.BA;

/**
 * Code module shared by main and widgetservice: the database of recipients, the mailer, the icons and
 * the request state flags.
 */
public class database {
public static anywheresoftware.b4a.sql.SQL _sqldatabase = null;
public static anywheresoftware.b4a.net.SMTPWrapper _mailer = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _menuicon_home = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _listicon_addnew = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _listicon_email = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _listicon_phone = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _dialogicon_email = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _dialogicon_phone = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _dialogicon_cash = null;
public static anywheresoftware.b4a.objects.drawable.BitmapWrapper _dialogicon_bin = null;
// 1 while the widget's service runs
public static int _widgetcount = 0;
// 1 while a request waits for its address
public static int _addresspending = 0;
public static int _panicpending = 0;
public static int _locationpending = 0;
// the fallback location source initialised / is listening
public static boolean _altlocationinitialized = false;
public static boolean _altlocationlistening = false;
public static String  _process_globals() throws Exception{
_sqldatabase = new anywheresoftware.b4a.sql.SQL();
_mailer = new anywheresoftware.b4a.net.SMTPWrapper();
_menuicon_home = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_listicon_addnew = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_listicon_email = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_listicon_phone = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_dialogicon_email = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_dialogicon_phone = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_dialogicon_cash = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_dialogicon_bin = new anywheresoftware.b4a.objects.drawable.BitmapWrapper();
_widgetcount = (int) (0);
_addresspending = (int) (0);
_panicpending = (int) (0);
_locationpending = (int) (0);
_altlocationinitialized = anywheresoftware.b4a.keywords.Common.False;
_altlocationlistening = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _loadlocationlist(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _list) throws Exception{
_loadlist(_ba,_list,"SELECT ID, Address AS Recipient, Comment FROM LocationList","Tap to add an e-mail address.",_listicon_email);
return "";
}
public static String  _loadpaniclist(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _list) throws Exception{
_loadlist(_ba,_list,"SELECT ID, MobileNo AS Recipient, Comment FROM PanicList","Tap to add a mobile number.",_listicon_phone);
return "";
}
// first row "add new" (value -99), then one row a recipient with its ID as value
public static String  _loadlist(BA _ba,anywheresoftware.b4a.objects.ListViewWrapper _list,String _query,String _hint,anywheresoftware.b4a.objects.drawable.BitmapWrapper _icon) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
int _i = 0;
_list.Clear();
// The add-new row is added even when the table is empty. Recipient rows therefore start at
// position 1, and position 0 is always the add row.
_list.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("add new"),BA.ObjectToCharSequence(_hint),(android.graphics.Bitmap)(_listicon_addnew.getObject()),(Object)(-99));
_cursor = _sqldatabase.ExecQuery2(_query,(String[])(anywheresoftware.b4a.keywords.Common.Null));
// Rows are visited by position from 0 to getRowCount()-1, so an empty table skips the loop.
for (_i = 0; _i <= _cursor.getRowCount()-1; _i++) {
_cursor.setPosition(_i);
// Both queries alias their address column as Recipient, which lets this one loop serve either
// table. The row's value is its database ID, which the delete helpers take.
_list.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_cursor.GetString("Recipient")),BA.ObjectToCharSequence(_cursor.GetString("Comment")),(android.graphics.Bitmap)(_icon.getObject()),(Object)(_cursor.GetInt("ID")));
 }
_cursor.Close();
return "";
}
// true when the address or number stands in either list
public static boolean  _addressexists(BA _ba,String _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
boolean _found = false;
// UNION ALL checks both tables at once, with the value bound twice. A number typed into the e-mail
// list is therefore refused when it is already a mobile recipient.
_cursor = _sqldatabase.ExecQuery2("SELECT ID FROM LocationList WHERE Address = ? UNION ALL SELECT ID FROM PanicList WHERE MobileNo = ?",new String[]{_value,_value});
_found = _cursor.getRowCount()>0;
_cursor.Close();
return _found;
}
public static boolean  _deletelocation(BA _ba,int _id) throws Exception{
return _deleterow(_ba,"DELETE FROM LocationList WHERE ID = ?",_id);
}
public static boolean  _deletepanic(BA _ba,int _id) throws Exception{
return _deleterow(_ba,"DELETE FROM PanicList WHERE ID = ?",_id);
}
public static boolean  _deleterow(BA _ba,String _statement,int _id) throws Exception{
try { 
// A failure is logged with its message and reported as false rather than thrown. An ID that
// matches no row deletes nothing and still returns true.
_sqldatabase.ExecNonQuery2(_statement,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id)}));
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			_ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Delete failed: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
return anywheresoftware.b4a.keywords.Common.False;
 }
}
// the text saved in this file of the external folder, or ""
public static String  _savedmessage(String _filename) throws Exception{
// A missing file gives an empty message, so reports then carry only the caller's text.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_filename)) { 
return anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_filename);
 };
return "";
}
// this entry (UserName or Password) of the app's mail account, set in MailAccount.txt of the internal folder, or ""
public static String  _mailaccount(String _key) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MailAccount.txt")) { 
// The file is read as a map, so a missing key also yields "".
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"MailAccount.txt").GetDefault((Object)(_key),(Object)("")));
 };
return "";
}
// e-mails every address of the location list: the saved location message for "SEND", the saved panic message for "PANIC", then the text
public static String  _sendlocationreport(BA _ba,String _text,String _requesttype) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
int _i = 0;
String _message = "";
// Any request type other than exactly "PANIC" takes the location message.
if ((_requesttype).equals("PANIC")) { 
_message = _savedmessage("PanicMessage.txt");
 }else {
_message = _savedmessage("LocationMessage.txt");
 };
_cursor = _sqldatabase.ExecQuery2("SELECT Address FROM LocationList",(String[])(anywheresoftware.b4a.keywords.Common.Null));
for (_i = 0; _i <= _cursor.getRowCount()-1; _i++) {
_cursor.setPosition(_i);
// Each address is added to the shared mailer's To list before one send.
_mailer.To.Add((Object)(_cursor.GetString("Address")));
 }
_cursor.Close();
// With no addresses nothing is sent, so an empty LocationList makes the call do nothing.
if (_mailer.To.getSize()>0) { 
_mailer.setSubject("Location Tracker "+_requesttype);
// The body is the saved message, a CRLF, then the text; for example, "Help" and "at home" give
// "Help\r\nat home".
_mailer.setBody(_message+anywheresoftware.b4a.keywords.Common.CRLF+_text);
_mailer.Send(_ba);
 };
return "";
}
// texts every number of the panic list the saved panic message and the text
public static String  _sendpanicsms(BA _ba,String _text) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
anywheresoftware.b4a.phone.Phone.PhoneSms _sms = null;
int _i = 0;
String _message = "";
_sms = new anywheresoftware.b4a.phone.Phone.PhoneSms();
// The message and text are joined by a space and trimmed when sent. With no panic file, "" and "at
// home" send just "at home".
_message = _savedmessage("PanicMessage.txt")+" "+_text;
_cursor = _sqldatabase.ExecQuery2("SELECT MobileNo FROM PanicList",(String[])(anywheresoftware.b4a.keywords.Common.Null));
for (_i = 0; _i <= _cursor.getRowCount()-1; _i++) {
_cursor.setPosition(_i);
// One SMS goes to each PanicList row, all with the same text.
_sms.Send(_cursor.GetString("MobileNo"),_message.trim());
 }
_cursor.Close();
return "";
}
// e-mails the report to the app's own mail account
public static String  _sendbugreport(BA _ba,String _report) throws Exception{
// The recipient is the UserName entry of MailAccount.txt, or "" when that file or key is missing.
_mailer.To.Add((Object)(_mailaccount("UserName")));
_mailer.setSubject("Location Tracker bug report");
_mailer.setBody(_report);
_mailer.Send(_ba);
return "";
}
}
