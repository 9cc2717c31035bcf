/*
 * Attaches FourDigitCardFormatWatcher to a real EditText and checks that digits are regrouped in
 * fours both on setText and on an insert inside a group.
 */
package utilities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FourDigitCardFormatWatcherTest {

    @Test
    public void cardNumberIsKeptInGroupsOfFour() {
        EditText card = new EditText(RuntimeEnvironment.getApplication());
        card.addTextChangedListener(new FourDigitCardFormatWatcher());

        card.setText("41111111111111");
        assertEquals("4111 1111 1111 11", card.getText().toString());

        // a digit typed inside a group moves the later digits on
        card.getText().insert(2, "9");
        // Inserting 9 at index 2 makes 419111111111111, 15 digits, grouped as 4+4+4+3.
        assertEquals("4191 1111 1111 111", card.getText().toString());
    }
}
