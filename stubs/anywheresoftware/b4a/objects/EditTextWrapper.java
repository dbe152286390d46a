// Stand-in for B4A's EditText type (stubs/): raises <name>_textchanged(old, new) and <name>_focuschanged(hasFocus).
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		// Only TextChanged and FocusChanged are wired here; B4A's EditText also raises
		// EnterPressed, which this stub never raises.
		if (ba.subExists(eventName + "_textchanged")) {
			getObject().addTextChangedListener(new TextWatcher() {
				private String old;

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					ba.raiseEvent(getObject(), eventName + "_textchanged", old, s.toString());
				}
			});
		}
		if (ba.subExists(eventName + "_focuschanged")) {
			getObject().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					ba.raiseEvent(v, eventName + "_focuschanged", hasFocus);
				}
			});
		}
	}
}
