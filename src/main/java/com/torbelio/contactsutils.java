/*
 * Reads Android's contacts provider through the context of the BA passed to _initialize, which has
 * to run before any query. _findcontacts builds the contacts query, optionally narrowed to one
 * name and to visible contacts, and returns _cucontact records sorted by display name.
 * _getcontactphones and _getcontactemails take the Id from such a record and read that contact's
 * rows of one data kind through _querydata. Each result is a B4A List, empty when no row matches.
 */
package com.torbelio;

import android.database.Cursor;
import android.provider.ContactsContract;

import anywheresoftware.b4a.BA;

/**
 * Class module reading Android's contacts provider: the contacts, and a contact's phone numbers and
 * e-mail addresses.
 */
public class contactsutils {
/**
 * Set by _initialize; every query goes through its context, so a query made before that fails on a
 * null reference.
 */
private BA ba;
public static class _cucontact{
public boolean IsInitialized;
public String DisplayName;
public long Id;
public void Initialize() {
IsInitialized = true;
DisplayName = "";
Id = 0L;
}
@Override
		public String toString() {
			return "[IsInitialized=" + IsInitialized + ", DisplayName=" + DisplayName + ", Id=" + Id + "]";
		}}
public static class _cuphone{
public boolean IsInitialized;
public String Number;
public String PhoneType;
public void Initialize() {
IsInitialized = true;
Number = "";
PhoneType = "";
}}
public static class _cuemail{
public boolean IsInitialized;
public String Email;
public void Initialize() {
IsInitialized = true;
Email = "";
}}
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
return "";
}
public anywheresoftware.b4a.objects.collections.List  _getcontacts(boolean _visibleonly) throws Exception{
return _findcontacts(null,null,_visibleonly);
}
// the contacts whose name is the name given (or holds it, when not exact)
public anywheresoftware.b4a.objects.collections.List  _getcontactdetails(String _name,boolean _exact,boolean _visibleonly) throws Exception{
if (_exact) { 
return _findcontacts(ContactsContract.Contacts.DISPLAY_NAME+" = ?",_name,_visibleonly);
 };
// Wrapping the name in % lets LIKE match it anywhere in the display name, so "nn" finds "Ann".
return _findcontacts(ContactsContract.Contacts.DISPLAY_NAME+" LIKE ?","%"+_name+"%",_visibleonly);
}
public anywheresoftware.b4a.objects.collections.List  _findcontacts(String _selection,String _arg,boolean _visibleonly) throws Exception{
anywheresoftware.b4a.objects.collections.List _result = null;
Cursor _crsr = null;
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
if (_visibleonly) { 
// With no selection the visibility filter becomes the whole clause; otherwise it is joined with
// AND, giving "display_name = ? AND in_visible_group = 1" for an exact search.
_selection = (_selection == null ? "" : _selection+" AND ")+ContactsContract.Contacts.IN_VISIBLE_GROUP+" = 1";
 };
// The loop reads the projection by index, so _ID must stay at 0 and DISPLAY_NAME at 1. A null _arg
// passes no selection arguments, because the all-contacts query has no placeholder.
_crsr = ba.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,new String[]{ContactsContract.Contacts._ID,ContactsContract.Contacts.DISPLAY_NAME},_selection,_arg == null ? null : new String[]{_arg},ContactsContract.Contacts.DISPLAY_NAME);
while (_crsr.moveToNext()) {
_cucontact _c = new _cucontact();
_c.Initialize();
_c.Id = _crsr.getLong(0);
_c.DisplayName = _crsr.getString(1);
_result.Add((Object)(_c));
 }
// The cursor is closed only after the loop has copied every row into _result.
_crsr.close();
return _result;
}
// the contact's numbers, each with its type as a lower case word ("mobile", "home", "work"...)
public anywheresoftware.b4a.objects.collections.List  _getcontactphones(long _id) throws Exception{
anywheresoftware.b4a.objects.collections.List _result = null;
Cursor _crsr = null;
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
_crsr = _querydata(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,_id);
while (_crsr.moveToNext()) {
_cuphone _p = new _cuphone();
_p.Initialize();
_p.Number = _crsr.getString(0);
_p.PhoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(ba.context.getResources(),_crsr.getInt(1),"").toString().toLowerCase(BA.cul);
_result.Add((Object)(_p));
 }
_crsr.close();
return _result;
}
public anywheresoftware.b4a.objects.collections.List  _getcontactemails(long _id) throws Exception{
anywheresoftware.b4a.objects.collections.List _result = null;
Cursor _crsr = null;
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
_crsr = _querydata(ContactsContract.CommonDataKinds.Email.CONTENT_URI,_id);
while (_crsr.moveToNext()) {
_cuemail _e = new _cuemail();
_e.Initialize();
_e.Email = _crsr.getString(0);
_result.Add((Object)(_e));
 }
_crsr.close();
return _result;
}
// a data kind's value (data1) and type (data2) for the contact
public Cursor  _querydata(android.net.Uri _uri,long _id) throws Exception{
// The contact id is bound as a string argument. No sort order is given, so rows arrive in the
// provider's order, and callers index into that order.
return ba.context.getContentResolver().query(_uri,new String[]{ContactsContract.Data.DATA1,ContactsContract.Data.DATA2},ContactsContract.Data.CONTACT_ID+" = ?",new String[]{String.valueOf(_id)},null);
}
}
