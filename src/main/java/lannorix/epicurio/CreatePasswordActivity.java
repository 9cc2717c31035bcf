/*
 * Registration step that takes a password and, when it passes validation, saves it to
 * PreferenceUtils and opens UserNameActivity. init binds the views and fonts and sizes the layout
 * from the display: the content sits 20% of the screen height from the top and the Next button is
 * 60% of the screen width. The keyboard Done action and the Next button both call goToNext.
 * onStart pushes a page-view event with this screen's name.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.Validation;

public class CreatePasswordActivity extends AppCompatActivity {

    GetTypeface typeface;
    TextView txtCreatePwd, txtPwdUtilCaption;
    Button btnNext;
    ConnectionDetector cd;
    EditText editPassword;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "Registration : password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        init();
    }

    public void init() {
        cd = new ConnectionDetector(getApplicationContext());
        typeface = new GetTypeface(getApplicationContext());
        txtCreatePwd = (TextView) findViewById(R.id.txtCreatePwd);
        txtCreatePwd.setTypeface(typeface.QuattrocentoSansBold);

        txtPwdUtilCaption = (TextView) findViewById(R.id.txtPwdUtilCaption);
        txtPwdUtilCaption.setTypeface(typeface.DinProRegular);

        editPassword = (EditText) findViewById(R.id.editPassword);
        editPassword.setTypeface(typeface.HelveticaneueMedium);

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(typeface.HelveticaneueMedium);

        LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContent);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        // The cast requires linearContent's parent to be a RelativeLayout. For example, a screen
        // height of 1920 px gives a top margin of 1920 * 20 / 100 = 384 px; integer division drops
        // any fraction.
        params.setMargins(0, height * 20 / 100, 0, 0);
        linearContent.setLayoutParams(params);
        linearContent.requestLayout();
        // For example, a width of 1080 px gives 1080 * 60 / 100 = 648 px.
        btnNext.getLayoutParams().width = width * 60 / 100;
        btnNext.requestLayout();


        editPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done submits just like the button, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    goToNext();

                    handled = true;
                }
                return handled;
            }
        });

        btnNext.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
    }

    public void goToNext() {

        // When validation fails, nothing happens here and the user stays on this screen.
        if (Validation.isValidPassword(editPassword, true)) {

            PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
            // The password is saved before UserNameActivity starts. This activity is not finished,
            // so it stays on the back stack.
            preferenceUtils.setPassword(editPassword.getText().toString());
            Intent intent = new Intent(this, UserNameActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The data layer is refetched on every start, so each return to this screen pushes another
        // page-view event.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type",
                "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));

    }
}
