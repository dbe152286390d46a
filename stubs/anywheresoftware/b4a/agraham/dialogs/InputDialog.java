// Stand-in for the Dialogs library's InputDialog (stubs/): a modal dialog with one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	private String input = "";
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private boolean passwordMode;

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	/** returns the button (DialogResponse); the text is then in getInput */
	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		AlertDialog.Builder b = Msgbox.builder(ba, message, title, icon);
		EditText field = new EditText(b.getContext());
		field.setInputType(passwordMode ? inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD : inputType);
		field.setText(input);
		b.setView(field);
		int result = Msgbox.show(b, positive, cancel, negative, null);
		input = field.getText().toString();
		return result;
	}
}
