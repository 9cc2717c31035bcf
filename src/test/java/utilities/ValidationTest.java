/*
 * Runs Validation's static checks on real EditTexts and asserts both the returned boolean and the
 * error text each check leaves on the field.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form checks of registration, checkout contact and donation. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private static EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void goodInputPassesAndBadInputIsFlaggedOnTheField() {
        // Text of spaces only counts as empty.
        EditText name = field("  ");
        assertFalse(Validation.hasText(name, "Required field"));
        assertEquals("Required field", name.getError().toString());
        name.setText("Ann");
        // A passing check clears the field's earlier error, so getError is null again.
        assertTrue(Validation.hasText(name));
        assertNull(name.getError());

        EditText email = field("ann@mail");
        assertFalse(Validation.isEmailAddress(email, true));
        assertEquals("Invalid email address", email.getError().toString());
        assertTrue(Validation.isEmailAddress(field("ann.lee@mail.example"), true));

        // Letters fail a phone number, while a leading +, spaces and hyphens are accepted.
        assertFalse(Validation.isPhoneNumber(field("12ab45"), true));
        assertTrue(Validation.isPhoneNumber(field("+65 9123-4567"), true));

        // "abc" is rejected and the six-letter "secret" passes.
        assertFalse(Validation.isValidPassword(field("abc"), true));
        assertTrue(Validation.isValidPassword(field("secret"), true));
    }

    @Test
    public void anEmptyFieldFailsOnlyWhenRequired() {
        // An empty required email gets "Required field", not "Invalid email address". An empty
        // phone that is not required passes.
        EditText email = field("");
        assertFalse(Validation.isEmailAddress(email, true));
        assertEquals("Required field", email.getError().toString());
        assertTrue(Validation.isPhoneNumber(field(""), false));
    }
}
