/*
 * Registration step that lets the user take or pick a profile photo, shows it, and saves it as a
 * JPEG on external storage. The two photo buttons start the camera or the gallery with their
 * request codes. onActivityResult turns the answer into a Bitmap, writes it to a fixed file, and
 * sets the avatar flag in PreferenceUtils. Next opens the following screen whether or not a photo
 * was saved, and onStart reports a page view to Tag Manager.
 */
package lannorix.epicurio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import utilities.GTMEvents;
import utilities.GetTypeface;

/**
 * Registration step after the gender. A photo taken or chosen is saved as Epicurio/new_user.jpg,
 * which RegisterNewUser uploads when the avatar flag is set. Next, with or without one, opens
 * FinishRegistartion.
 */
public class ProfilePictureActivity extends AppCompatActivity {
    /**
     * Request codes for the two pickers; onActivityResult treats any code other than TAKE_PHOTO as
     * a gallery pick.
     */
    static final int TAKE_PHOTO = 1;
    static final int CHOOSE_PHOTO = 2;
    private static final String SCREEN_NAME = "Registration : profile picture";
    private DataLayer mDataLayer;
    TextView txtProfilePicCap;
    ImageView imgAvatar;
    Button btnTakePhoto, btnChoosePhoto, btnNext;
    GetTypeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);
        init();
    }

    public void init() {
        typeface = new GetTypeface(getApplicationContext());
        txtProfilePicCap = (TextView) findViewById(R.id.txtProfilePicCap);
        txtProfilePicCap.setTypeface(typeface.QuattrocentoSansBold);
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);

        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setTypeface(typeface.HelveticaneueMedium);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output uri is passed, so the camera returns only a small thumbnail, in the
                // "data" extra.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
            }
        });

        btnChoosePhoto = (Button) findViewById(R.id.btnChoosePhoto);
        btnChoosePhoto.setTypeface(typeface.HelveticaneueMedium);
        btnChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PHOTO);
            }
        });

        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setTypeface(typeface.HelveticaneueMedium);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so going back from the next screen returns
                // to it.
                startActivity(new Intent(ProfilePictureActivity.this, FinishRegistartion.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent returns early and leaves any earlier file and flag
        // unchanged.
        if (resultCode != RESULT_OK || data == null)
            return;
        File avatar = new File(Environment.getExternalStorageDirectory().getPath() + "/Epicurio/", "new_user.jpg");
        try {
            Bitmap bitmap;
            // The camera hands back its picture as the "data" extra, the gallery a content uri.
            if (requestCode == TAKE_PHOTO) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            // decodeStream gives null for data it cannot read. Throwing here sends that case to
            // the catch before the file is opened, so neither the file nor the flag changes.
            if (bitmap == null)
                throw new IllegalStateException("Image could not be decoded");
            // Creates the folder on first use. Its result is not checked, so a failure shows up
            // when the stream is opened.
            avatar.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(avatar);
            try {
                // JPEG at quality 90 of 100. FileOutputStream overwrites the file, so only the
                // latest photo is kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            imgAvatar.setImageBitmap(bitmap);
            // The flag is set only after the file is written and shown, so a failed save never
            // sets it.
            new PreferenceUtils(getApplicationContext()).setIsAvatarForReg(true);
        } catch (Exception e) {
            Log.e("ProfilePicture", "Avatar not saved: " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a page view is also pushed on return from the camera or the
        // gallery.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE, DataLayer.mapOf("page_type", "HOME",
                "page_title", SCREEN_NAME, "page_country", "SG"));
    }
}
