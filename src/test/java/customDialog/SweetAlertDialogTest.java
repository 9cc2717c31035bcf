/*
 * Drives SweetAlertDialog inside a Robolectric activity. Each test shows the dialog, clicks its
 * confirm, cancel and extra buttons by view id, and checks which listeners ran and whether the
 * dialog is still showing.
 */
package customDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lannorix.epicurio.R;

/** Each button of the dialog runs its own listener; a button without one dismisses the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    /**
     * The set-up activity gives the dialog a window to show in. JUnit creates a new instance of
     * this class for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void confirmCancelAndExtraButtonsCallTheirListeners() {
        final List<String> clicked = new ArrayList<>();
        // Each setter returns the dialog, so the chain configures one instance, and each listener
        // records its button's name in clicked.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 6)
                .setConfirmClickListener(d -> clicked.add("confirm"))
                .setCancelText("Cancel")
                .setCancelClickListener(d -> clicked.add("cancel"))
                .setExtraText("Later")
                .setExtraClickListener(d -> clicked.add("extra"));
        dialog.show();
        // The clicks run in this order, and the list must match that order exactly. Every button
        // has its own listener, so the dialog is expected to stay showing after all three clicks.
        dialog.findViewById(R.id.sweet_confirm).performClick();
        dialog.findViewById(R.id.sweet_cancel).performClick();
        dialog.findViewById(R.id.sweet_extra).performClick();
        assertEquals(Arrays.asList("confirm", "cancel", "extra"), clicked);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void buttonWithoutListenerDismisses() {
        // Only the content text is set, so there is no confirm listener and the confirm click is
        // expected to dismiss the dialog.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setContentText("No internet");
        dialog.show();
        dialog.findViewById(R.id.sweet_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
