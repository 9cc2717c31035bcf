/*
 * Collects one line of free text for a wine note and returns it to the calling activity. The
 * "RequestFor" extra picks the title, the hint and the result code: "Where" returns 1, "Drinking"
 * returns 2 and "PrivateNote" returns 3, each with the typed text under the "info" extra. The back
 * button and the header tap finish without setting a result.
 */
package lannorix.epicurio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.GlobalClass;

import utilities.GTMEvents;
import utilities.GetTypeface;

public class WineNoteInfo extends Activity {

    GetTypeface typeface;
    EditText editText;
    Button btnDone;
    GlobalClass gc;
    String requestFor;
    Button btnBack;
    String Done,Cancel;
    String WritePrivateNote,PrivateNote;

    //for google analytics
    private static final String SCREEN_NAME = "WineNoteInfo : ";
    private DataLayer mDataLayer;

    //for google analytics
    @Override
    public void onStart() {
        // Each start pushes a page-view event with this screen's title to the Tag Manager data
        // layer.
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_note_info);
        gc = (GlobalClass) getApplicationContext();
        typeface = new GetTypeface(getApplicationContext());
        // getExtras is dereferenced directly, so callers must always pass a bundle with
        // "RequestFor".
        requestFor = getIntent().getExtras().getString("RequestFor");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProRegular);

        editText = (EditText) findViewById(R.id.editWrite);
        editText.setTypeface(typeface.DinProRegular);

        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setTypeface(typeface.DinProRegular);
        if (Done != null)
            btnDone.setText(Done);

        btnBack = (Button)findViewById(R.id.btnBack);
        if (Cancel != null)
            btnBack.setText(Cancel);
        btnBack.setTypeface(typeface.DinProRegular);


        // Only "Where" and "Drinking" change the title and hint. "PrivateNote" keeps the texts
        // from the layout.
        if("Where".equals(requestFor)){
            txtTitle.setText("Where are you");
            editText.setHint("Write you location..");
        }
        if("Drinking".equals(requestFor)){
            txtTitle.setText("Drinking with");
            editText.setHint("Who are you drinking with?");
        }

        RelativeLayout linearHeader = (RelativeLayout)findViewById(R.id.linearHeader);
        // Tapping the header behaves like back, so the caller receives the default cancelled
        // result.
        linearHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("info",editText.getText().toString());
                // For a RequestFor value other than the three known ones, setResult is never
                // called, so the caller gets the default cancelled result and the typed text is
                // dropped.
                if("Where".equals(requestFor))
                setResult(1,intent);
                if("Drinking".equals(requestFor))
                    setResult(2,intent);
                if("PrivateNote".equals(requestFor))
                    setResult(3,intent);
                finish();
            }
        });

        // Like the header, the back button finishes without calling setResult.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
