/*
 * Shows a registration screen where the user picks a gender or skips, and every choice opens
 * ProfilePictureActivity. A male or female tap first stores the choice through a PreferenceUtils
 * instance that both listeners share; Skip stores nothing. onCreate inflates the layout before
 * init runs, and init looks up the views, sets their fonts and pushes the content block down by a
 * fifth of the screen height. Each onStart pushes a page-view event to the Tag Manager data layer.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import utilities.GTMEvents;
import utilities.GetTypeface;

public class GenderActivity extends AppCompatActivity {
    private static final String SCREEN_NAME = "GenderActivity : ";
    private DataLayer mDataLayer;
    TextView txtChooseGender,txtUtilCaption;
    Button btnSkip,btnMale,btnFemale;
    GetTypeface typeface;
    EditText editFname,editLname;

    @Override
    public void onStart() {
        super.onStart();
        // The data layer is fetched again on every start. The event always carries page type HOME
        // and country SG, with SCREEN_NAME as the title.
        mDataLayer=TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart"+mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because findViewById in init can only find
        // views that belong to the content view.
        setContentView(R.layout.activity_gender);

        init();
    }
    public void init()
    {
        // This is final so the anonymous click listeners can capture it. The male and female
        // handlers write through this one instance.
        final PreferenceUtils utils=new PreferenceUtils(getApplicationContext());
        typeface=new GetTypeface(getApplicationContext());
        txtChooseGender=(TextView)findViewById(R.id.txChooseGender);
        txtChooseGender.setTypeface(typeface.QuattrocentoSansBold);

        txtUtilCaption=(TextView)findViewById(R.id.txtGenderUtilCaption);
        txtUtilCaption.setTypeface(typeface.DinProRegular);

        btnSkip=(Button)findViewById(R.id.btnSkip);
        btnSkip.setTypeface(typeface.DinProRegular);

        btnMale=(Button)findViewById(R.id.btnMale);
        btnMale.setTypeface(typeface.HelveticaneueMedium);

        btnFemale=(Button)findViewById(R.id.btnFemale);
        btnFemale.setTypeface(typeface.HelveticaneueMedium);


        final LinearLayout linearContent=(LinearLayout)findViewById(R.id.linearContent);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // The cast requires linearContent's parent in activity_gender to be a RelativeLayout; any
        // other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearContent.getLayoutParams();
        // The top margin is 20% of the display height in integer pixels. For example, a 1920 px
        // tall display gives 1920 * 20 / 100 = 384 px.
        params.setMargins(0, (height * 20) / 100, 0, 0);
        linearContent.setLayoutParams(params);
        linearContent.requestLayout();

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip moves on without calling setGender, so it leaves whatever gender value was
                // already stored.
                Intent intent=new Intent(GenderActivity.this,ProfilePictureActivity.class);
                // This activity is not finished after navigating, so pressing back on the next
                // screen returns here.
                startActivity(intent);
            }
        });
        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The stored values are the lowercase strings "male" and "female".
                    utils.setGender("male");
                    Intent intent=new Intent(GenderActivity.this,ProfilePictureActivity.class);
                    startActivity(intent);
            }
        });
        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.setGender("female");
                Intent intent=new Intent(GenderActivity.this,ProfilePictureActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
