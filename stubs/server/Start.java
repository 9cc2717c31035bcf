// The start of the app here: the backend stand-in, then the app opened from its launcher intent
// under Robolectric (AppRun.launch: LauncherActivity, its splash and the screen it opens). Prints
// that screen and the texts it shows. The README's "Start" runs it (surefire, -Dtest=Start); its
// name keeps it out of `mvn test`.

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lannorix.epicurio.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity screen = AppRun.launch();
        System.out.println("Opened " + screen.getClass().getName() + ":");
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
