/*
 * Captures a wine label photo, stores it, and asks the server to identify the wine before moving
 * on to a tasting note. onCreate opens the camera once on a fresh start. onActivityResult saves
 * the thumbnail under a time-stamped name, shows it and, when online, starts ScanImage, whose
 * reply goes to showMatch. showMatch asks the user to confirm, and openTastingNote passes the file
 * name and chosen wine id on and closes this screen. The field scanImage links the saved file to
 * that last step.
 */
package lannorix.epicurio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import renviRex.ScanImage;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import customDialog.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;

/**
 * Label scan. The camera app takes the photo, which is saved in the Epicurio folder and posted
 * through ScanImage. The matched wine (or none, for the team to match by hand) then opens
 * TastingNote in scan mode with that file.
 */
public class ScanWine extends AppCompatActivity {
    private static final int CAMERA_REQUEST = 1;
    ImageView imgScan;
    TextView txtTitle, txtAim;
    Button btnTakePhoto;
    GetTypeface typeface;
    ConnectionDetector cd;
    /**
     * Holds only the file name of the latest saved photo, not a path. It is set in
     * onActivityResult and passed on as the wineImage extra.
     */
    String scanImage = "";
    private static final String SCREEN_NAME = "Scan Wine : ";
    private DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_wine);
        typeface = new GetTypeface(getApplicationContext());
        cd = new ConnectionDetector(getApplicationContext());
        imgScan = (ImageView) findViewById(R.id.imgScan);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtAim = (TextView) findViewById(R.id.txtAim);
        txtAim.setTypeface(typeface.DinProRegular);
        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setTypeface(typeface.DinProRegular);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        // The camera opens at once; the button takes another photo.
        if (savedInstanceState == null)
            takePhoto();
    }

    public void takePhoto() {
        try {
            // ActivityNotFoundException means no installed app handles image capture; the user
            // then sees an error instead of a crash.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            new SweetAlertDialog(ScanWine.this, SweetAlertDialog.ERROR_TYPE).setContentText(getResources().getString(R.string.camera_error)).show();
        }
    }

    /**
     * The camera answers with the photo in the "data" extra. It is written as
     * Epicurio/scan_<time>.jpg, the folder TastingNote and ScanImage read in scan mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled captures and results without extras are ignored, and any
        // earlier scan is kept.
        if (requestCode != CAMERA_REQUEST || resultCode != RESULT_OK || data == null || data.getExtras() == null)
            return;
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // The millisecond time stamp gives each capture its own name, so earlier scans in the
        // folder are not overwritten.
        scanImage = "scan_" + System.currentTimeMillis() + ".jpg";
        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/Epicurio/");
            // mkdirs does nothing when the folder already exists.
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(folder, scanImage));
            try {
                // Full JPEG quality. The stream is closed in finally even if compress throws.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e("ScanWine", "Saving scan " + e.getMessage());
            new SweetAlertDialog(ScanWine.this, SweetAlertDialog.ERROR_TYPE).setContentText(getResources().getString(R.string.camera_error)).show();
            // A failed save stops here, before matching, since ScanImage is given only the file
            // name.
            return;
        }
        imgScan.setImageBitmap(photo);

        // Offline, the photo stays saved and shown but no match is tried. Taking another photo
        // runs the whole path again.
        if (!cd.isConnectingToInternet()) {
            new SweetAlertDialog(ScanWine.this, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.no_internet))
                    .setContentText(getResources().getString(R.string.no_internet_msg)).show();
            return;
        }
        txtAim.setText(getResources().getString(R.string.wine_matching_progress));
        ScanImage scan = new ScanImage(ScanWine.this, scanImage);
        scan.execute();
        scan.setScanCompleteListener(new ScanImage.OnScanCompleted() {
            @Override
            public void setScanComplete(String result) {
                showMatch(result);
            }
        });
    }

    /**
     * A reply with a "wine" object asks whether that is the wine; no match, or "no", leaves the
     * wine id empty so the note is matched by hand.
     */
    public void showMatch(String result) {
        // Both values start empty. Any parse failure, such as a reply without a "wine" object or
        // with a missing field, keeps wineId empty and so counts as no match.
        String wineId = "", wineName = "";
        try {
            JSONObject wine = new JSONObject(result).getJSONObject("wine");
            wineId = wine.getString("id");
            // The shown name joins winery and name with one space, e.g. "Alto" and "Reserve" give
            // "Alto Reserve".
            wineName = wine.getString("winery") + " " + wine.getString("name");
        } catch (Exception e) {
            Log.e("ScanWine", "No match " + result);
        }
        // Copied into a final local so the anonymous listeners below can read it.
        final String matchedId = wineId;
        SweetAlertDialog dialog = new SweetAlertDialog(ScanWine.this, SweetAlertDialog.WARNING_TYPE);
        // With no match, the dialog has only its confirm button, which opens the note with an
        // empty id.
        if (matchedId.isEmpty()) {
            dialog.setTitleText(getResources().getString(R.string.matching_failed))
                    .setContentText(getResources().getString(R.string.match_notfound_msg));
        } else {
            dialog.setTitleText(getResources().getString(R.string.after_match_found_msg)).setContentText(wineName)
                    .setConfirmText(getResources().getString(R.string.yes))
                    .setCancelText(getResources().getString(R.string.no))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // "No" opens the note unmatched, the same as a failed match.
                            openTastingNote("");
                        }
                    });
        }
        // The confirm button serves both cases: it passes the matched id, or an empty one when
        // nothing matched.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                openTastingNote(matchedId);
            }
        }).show();
    }

    public void openTastingNote(String wineId) {
        Intent intent = new Intent(ScanWine.this, TastingNote.class);
        // TastingNote gets the file name, the scan mode and the wine id. finish removes this
        // screen, so back from the note does not return to it.
        intent.putExtra("wineImage", scanImage);
        intent.putExtra("requestFrom", "scan");
        intent.putExtra("wineID", wineId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("ScanWine", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));
    }
}
