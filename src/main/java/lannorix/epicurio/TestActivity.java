/*
 * Shows the activity_test layout and does nothing else: it has no state, no input handling and no
 * navigation of its own.
 */
package lannorix.epicurio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    public static final String TAG = "TestActivity.java";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
