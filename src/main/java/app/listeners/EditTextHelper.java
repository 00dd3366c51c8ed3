/*
 * Stateless static helper; blank-only input comes back as an empty string.
 */
package app.listeners;

import android.widget.EditText;

/**
 * Reads what the user typed into a field.
 */
public class EditTextHelper {

    /**
     * The field's text without leading or trailing blanks.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
