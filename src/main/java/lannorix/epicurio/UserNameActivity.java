/*
 * First-name and last-name step of registration. init sizes the layout relative to the screen and
 * routes both the Next button and the keyboard's Done key on the last-name field to goToNext.
 * goToNext checks the connection and a non-empty first name, saves both names to PreferenceUtils,
 * and opens LocationActivity. onStart pushes a page-view event each time the screen becomes
 * visible.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.Validation;

public class UserNameActivity extends AppCompatActivity {
    Button btnNext;
    EditText editFname, editLname;
    TextView txtWhatIsName, txtUtilCaption;
    GetTypeface typeface;
    private DataLayer mDataLayer;
    private static final String SCREEN_NAME = "Registration : name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        init();

    }

    public void init() {
        typeface = new GetTypeface(getApplicationContext());
        txtWhatIsName = (TextView) findViewById(R.id.txtWhatIsName);
        txtWhatIsName.setTypeface(typeface.QuattrocentoSansBold);
        txtUtilCaption = (TextView) findViewById(R.id.txtNameUtilCaption);
        txtUtilCaption.setTypeface(typeface.DinProRegular);
        editFname = (EditText) findViewById(R.id.editFname);
        editFname.setTypeface(typeface.HelveticaneueMedium);
        editLname = (EditText) findViewById(R.id.editLname);
        editLname.setTypeface(typeface.HelveticaneueMedium);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(typeface.HelveticaneueMedium);
        LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContent);
        // Reads the screen size in pixels; the two values scale the layout below rather than
        // relying on fixed dimensions.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        // The top margin is 20% of the screen height: a 1920 px tall screen gives 1920 * 20 / 100
        // = 384 px. Multiplying before dividing keeps integer arithmetic from losing precision.
        params.setMargins(0, height * 20 / 100, 0, 0);
        linearContent.setLayoutParams(params);
        linearContent.requestLayout();
        // The Next button is set to 60% of the screen width: 1080 * 60 / 100 = 648 px.
        // requestLayout makes the new width take effect.
        btnNext.getLayoutParams().width = (width * 60) / 100;
        btnNext.requestLayout();
        // Only Done on the last-name field advances; other editor actions return false and keep
        // their default handling.
        editLname.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goToNext();
                    handled = true;
                }
                return handled;
            }
        });

        btnNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goToNext();
            }
        });


    }

    /**
     * Does nothing visible when the first name fails Validation.hasText. The last name is saved as
     * entered, even if it is empty, and this activity stays on the back stack under
     * LocationActivity.
     */
    public void goToNext() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
            if (Validation.hasText(editFname)) {
                preferenceUtils.setFirstName(editFname.getText().toString());
                preferenceUtils.setLastName(editLname.getText().toString());
                Intent intent = new Intent(UserNameActivity.this, LocationActivity.class);
                // Tells LocationActivity which flow opened it; the "OrdinayReq" value is passed
                // exactly as written.
                intent.putExtra("RequestFrom", "OrdinayReq");
                startActivity(intent);
            }

        } else {
            new SweetAlertDialog(this).setContentText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        // Pushed on every onStart, so returning to this step records another page view titled with
        // SCREEN_NAME.
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }
}
