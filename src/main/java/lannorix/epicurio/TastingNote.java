/*
 * Lets the user write a tasting note for one wine and posts it through TastingNoteAsync. onCreate
 * calls init(), which reads the intent extras (wine id, image, requestFrom and, when editing, the
 * saved rating, comment, year and note id). It then builds the image, a vintage year strip, a
 * 50–100 rating seek bar and the click handlers. The where, drinking-with and private-note texts
 * come back from WineNoteInfo through onActivityResult and are kept in fields until Continue reads
 * them. After a post returns "200", the tasting-note count in PreferenceUtils is incremented and
 * the user is sent to Profile, with the route chosen by requestFrom.
 */
package lannorix.epicurio;

import ModelClasses.SelectedYearModel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import renviRex.TastingNoteAsync;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.HorizontalListView;
import utilities.MySeekBar;
import utilities.StaticDataStore;

public class TastingNote extends AppCompatActivity {
    Button btnOK, btnCancel;
    EditText editComment;
    TextView txtSkipSaveLater;
    ImageButton imgTwitter, imgFb, imgInsta;
    /**
     * Toggle flags flipped by shareClick; each one decides which icon, grey or yellow, its button
     * shows.
     */
    boolean twitterSelected = false, fbSelected = false, instaSelected = false;
    TextView textView;
    MySeekBar bar;
    int width;
    String wine_id, wine_image;
    RelativeLayout relativeWhereAre, relativeDrinkingWith, relativeSharer;
    Button btnAddPrivateNote, btnContinue;
    TextView txtDrinkingWith, txtWhereAre, txtTitle;
    /**
     * Filled by onActivityResult from WineNoteInfo. They stay empty strings until the user returns
     * text, and Continue sends them in whatever state they are in.
     */
    String where = "", drinkingWith = "", privateNote = "";
    HorizontalListView listYear;
    ConnectionDetector cd;
    /**
     * Year value sent with the note: "" for No Idea, the localized non-vintage label for Non
     * Vintage, otherwise a year as digits.
     */
    String selectedYear = "";
    GetTypeface typeface;
    /**
     * Empty for a new note; in the edit flow it is copied from the "wine_note_id" extra and passed
     * to TastingNoteAsync with isEdit.
     */
    String wine_note_id = "";

    /**
     * 0 means no rating chosen yet. The seek bar listener sets it to 50–100, and the edit flow
     * preloads it from the saved rating.
     */
    int ratingProgress = 0;
    String comment = "";
    String year = "";
    String requestFrom;
    int rating = 50;    //DEFAULT RATING WHILE CREATING TASTING NOTE
    boolean isEdit = false;
    PreferenceUtils preferenceUtils;
    /**
     * Status code of the last Continue post, parsed from the string the listener receives.
     */
    int result = 0;

    /**
     * Localized labels loaded in init(); the rating ones are shown beside the seek bar value.
     */
    String AddPrivateNote, Unacceptable, BelowAverage, Average, Nice, VeryNice, Excellent, Outstanding, Extraordinary,
                  Bad, WriteComment, Gurgling;

    File fileImage;     //For Scan, fileImage points to the scanned image
    private static final String SCREEN_NAME = "Tasting Note : ";
    /**
     * Fetched from TagManager in onStart before the page-view event is pushed.
     */
    private DataLayer mDataLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasting_note);
        // init() runs after setContentView because every view lookup in it needs the inflated
        // layout.
        init();
    }

    public void init() {
        Unacceptable = getResources().getString(R.string.unacceptable);
        BelowAverage = getResources().getString(R.string.below_average);
        Average = getResources().getString(R.string.average);
        Nice = getResources().getString(R.string.nice);
        VeryNice = getResources().getString(R.string.very_nice);
        Excellent = getResources().getString(R.string.excellent);
        Outstanding = getResources().getString(R.string.outstanding);
        Extraordinary = getResources().getString(R.string.extraordinary);
        Bad = getResources().getString(R.string.unacceptable);
        AddPrivateNote = getResources().getString(R.string.label_add_a_private_note);
        WriteComment = getResources().getString(R.string.label_add_a_comment);

        // The starting intent must carry extras: b is used below without a null check, and
        // "wineID", "wineImage" and "requestFrom" are read from it.
        Bundle b = getIntent().getExtras();
        cd = new ConnectionDetector(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // Starts a media scan of the Epicurio folder on external storage, the folder the scan flow
        // loads its image from.
        callBroadCast();
        //Getting device width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        //Getting Wine ID from intent
        wine_id = b.getString("wineID");
        wine_image = b.getString("wineImage");

        /**This variable tells whether person came through scan or normal flow*/
        requestFrom = b.getString("requestFrom");
        Log.e("TastingNote", "Wine ID-" + wine_id);
        typeface = new GetTypeface(getApplicationContext());
        editComment = (EditText)findViewById(R.id.editComment);
        editComment.setTypeface(typeface.DinProRegular);
        editComment.setHint(WriteComment);

        txtSkipSaveLater = (TextView)findViewById(R.id.txtSkipSaveLater);
        txtSkipSaveLater.setTypeface(typeface.DinProMedium);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeface.DinProMedium);
        txtTitle.setText(getResources().getString(R.string.tasting_notes));
        //Setting wine layout
        final ImageView imgWine = (ImageView)findViewById(R.id.imgWineIcon);

        // In the scan flow, wine_image is a file name inside the Epicurio folder. The edit extras
        // are not read here, so a scanned note always starts from the defaults.
        if("scan".equals(requestFrom))
        {
            fileImage = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/Epicurio/", wine_image);
            Picasso.with(getApplicationContext()).load(fileImage).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(imgWine);
        }
        else
        {
            // In the other flows, wine_image is passed straight to Picasso as a path or URL
            // string.
            Picasso.with(getApplicationContext()).load(wine_image).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(imgWine);

            // A rating extra marks an existing note being edited. An empty or "-" rating keeps the
            // default of 50, while the other fields are copied from the extras regardless. A saved
            // rating is sent again unless the bar is moved.
            if(b.getString("rating") != null){
                if(!"".equals(b.getString("rating")) && !"-".equals(b.getString("rating")))
                {
                    rating = Integer.parseInt(b.getString("rating"));
                    ratingProgress = rating;
                }

                comment = b.getString("comment");
                year = b.getString("year");
                isEdit = b.getBoolean("isEdit");
                wine_note_id = b.getString("wine_note_id");

                editComment.setText(comment);

                // This second load goes to a Target. It stores the decoded bitmap in
                // StaticDataStore.tasting_bitmap as well as showing it, and on failure the view
                // keeps its earlier image.
                Target loadtarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        StaticDataStore.tasting_bitmap = bitmap;
                        imgWine.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        imgWine.setImageDrawable(placeHolderDrawable);
                    }
                };

                if(!"".equals(wine_image)){
                    Picasso.with(getApplicationContext()).load(wine_image).placeholder(R.mipmap.wine_default).error(R.mipmap.wine_default).into(loadtarget);
                }
            }

            Log.e("TastingNote", "Rating " + String.valueOf(rating) + "\n Year " + year);
        }

        //Setting for addlocation layout
        relativeWhereAre = (RelativeLayout)findViewById(R.id.relativeWhereAre);
        relativeDrinkingWith = (RelativeLayout)findViewById(R.id.relativeDrinkingWith);
        relativeSharer = (RelativeLayout)findViewById(R.id.relativeSharer);
        // The share row is hidden, so its three toggle buttons cannot be reached on this screen.
        relativeSharer.setVisibility(View.GONE);

        //Seting for bad- Extrordinary textview
        TextView txtBad = (TextView)findViewById(R.id.txtBad);
        txtBad.setTypeface(typeface.RobotoMedium);
        txtBad.setText(Bad);
        TextView txtExcellent = (TextView)findViewById(R.id.txtExcellent);
        txtExcellent.setTypeface(typeface.RobotoMedium);
        txtExcellent.setText(Extraordinary);
        //Setting font for drinking with
        txtDrinkingWith = (TextView)findViewById(R.id.txtDrinkingWith);
        txtDrinkingWith.setTypeface(typeface.DinProRegular);
        //Setting font for Where are you drinking
        txtWhereAre = (TextView)findViewById(R.id.txtWhereAre);
        txtWhereAre.setTypeface(typeface.DinProRegular);
        //Setting typeface for Share on
        TextView txtShareOn = (TextView)findViewById(R.id.txtShareOn);
        txtShareOn.setTypeface(typeface.DinProRegular);
        //Add Private Note
        btnAddPrivateNote= (Button)findViewById(R.id.btnAddPrivateNote);
        btnAddPrivateNote.setText(AddPrivateNote);
        //Continue
        btnContinue = (Button)findViewById(R.id.btnContinue);
        btnContinue.setTypeface(typeface.DinProRegular);
        listYear = (HorizontalListView)findViewById(R.id.listYear);

        //Code To show Rating bar
        bar = (MySeekBar)findViewById(R.id.seekbarRating);

        //Button For Cancle
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setTypeface(typeface.DinProRegular);
        btnOK = (Button)findViewById(R.id.btnOK);
        btnOK.setTypeface(typeface.DinProRegular);
        //Setting On Click on CancleButton
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgTwitter = (ImageButton)findViewById(R.id.imgBtnTwitter);
        // The tag mirrors the view id; shareClick tells the buttons apart by comparing getId
        // values.
        imgTwitter.setTag(imgTwitter.getId());
        imgTwitter.setOnClickListener(shareClick);

        imgFb = (ImageButton)findViewById(R.id.imgBtnFB);
        imgFb.setTag(imgFb.getId());
        imgFb.setOnClickListener(shareClick);

        imgInsta = (ImageButton)findViewById(R.id.imgBtnInstaGram);
        imgInsta.setTag(imgInsta.getId());
        imgInsta.setOnClickListener(shareClick);

        //Year list: Non Vintage, No Idea, then the years counting back from the current one
        final ArrayList<SelectedYearModel> items = new ArrayList<SelectedYearModel>();
        int y = Calendar.getInstance().get(Calendar.YEAR);

        // Index 0 holds Non Vintage with id "NV" and index 1 holds No Idea with id "". The click
        // handler relies on these fixed positions.
        items.add(0,new SelectedYearModel(getResources().getString(R.string.non_vintage),"NV", false));
        items.add(1, new SelectedYearModel(getResources().getString(R.string.no_idea), "", false));

        // Preselection: an empty year marks No Idea and leaves selectedYear as "". A year equal to
        // the localized non-vintage label marks index 0. A numeric year is matched in the loop
        // below.
        if("".equals(year)) {
            SelectedYearModel selectedYearModel = items.get(1);
            selectedYearModel._isSelected = true;
            items.set(1, selectedYearModel);
        } else {
            if(getResources().getString(R.string.non_vintage).equals(year)) {
                SelectedYearModel selectedYearModel = items.get(0);
                selectedYearModel._isSelected = true;
                items.set(0, selectedYearModel);
                selectedYear = getResources().getString(R.string.non_vintage);
            }
        }

        // Adds 101 entries at indices 2 to 102, counting down from the current calendar year. If
        // the year is Y, index 2 holds Y and index 102 holds Y-100. An entry whose text equals the
        // trimmed saved year is created already selected.
        for (int i = 2; i < 103; i++) {
            if(year.trim().equals(String.valueOf(y))) {
                items.add(i, new SelectedYearModel(String.valueOf(y), String.valueOf(y), true));
                selectedYear = String.valueOf(y);
            } else {
                items.add(i, new SelectedYearModel(String.valueOf(y), String.valueOf(y), false));
            }
            y--;
        }

        final TastingYearAdapter adapter = new TastingYearAdapter(getApplicationContext(), R.layout.year_list_item, items);

        listYear.setAdapter(adapter);
        listYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View rowView, int position, long id) {
                // The adapter and the click handler share the items list, so changing the
                // _isSelected flags here changes what getView draws.
                SelectedYearModel selected = adapter.getItem(position);
                for (int i = 0; i < items.size(); i++) {
                    items.get(i)._isSelected = false;
                }
                // The model id is overwritten for the two fixed rows. Position 0 sends the
                // localized label rather than "NV", which matches the comparison used for
                // preselection.
                selectedYear = items.get(position)._id;

                if(position == 0)
                {
                    selectedYear = getResources().getString(R.string.non_vintage);
                }

                if(position == 1){
                    selectedYear = "";
                }
                selected._isSelected = true;
                items.set(position,selected);
                // Redraws the strip; getView paints the one flagged entry yellow on the year
                // background.
                adapter.notifyDataSetChanged();

                Log.e("Tasting Note", "Selected Year " + selectedYear);
            }
        });

        textView= (TextView)findViewById(R.id.txtFloat);
        bar.setMax(50);  //Ratings 50 to 100 mapped onto progress 0 to 50
        bar.incrementProgressBy(1);
        // The seek bar listener is attached further down, so this initial position does not fill
        // ratingProgress. Unless the user moves the bar, a new note is posted with an empty rating.
        bar.setProgress(rating - 50);  //Default rating 50 puts the bar at 0

        bar.setThumb(getResources().getDrawable(R.mipmap.thumb_white));
        // Lookup from progress to rating, equal to progress + 50. For example, progress 37 gives
        // values[37] = 87.
        final int[] values = new int[]{50,51,52,53, 54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100};
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A fresh 300-pixel-wide layout is built on every change and anchored above the
                // seek bar. Its left margin is the thumb centre minus an offset, so the label
                // follows the thumb.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.addRule(RelativeLayout.ABOVE, seekBar.getId());
                Rect thumbRect = bar.getSeekBarThumb().getBounds();
                textView.setGravity(Gravity.CENTER);
                int current = values[progress];
                // Each band sets the label text and how far left of the thumb it starts. Offsets
                // grow toward the top of the range so the label does not run past the right edge.
                // For example, 87 falls only in 85–89, giving the VeryNice label and a 100-pixel
                // offset. 100 gets the largest shift, 200 pixels.
                if(current<=65) {
                    p.setMargins(thumbRect.centerX() - 25, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Unacceptable + " " +current);
                }if(current>=64 && current<=74) {
                    p.setMargins(thumbRect.centerX() - 70, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(BelowAverage + " " +current);
                }if(current>=75 && current<=79) {
                    p.setMargins(thumbRect.centerX() - 100, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Average+ " " +current);
                }if(current>=80 && current<=84) {
                    p.setMargins(thumbRect.centerX() - 100, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Nice + " " +current);
                }
                if(current>=85 && current<=89) {
                    p.setMargins(thumbRect.centerX() - 100, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(VeryNice + " " +current);
                }if(current>=90 && current<=94) {
                    p.setMargins(thumbRect.centerX() - 100, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Excellent + " " +current);
                }if(current>=95 && current<=99) {
                    p.setMargins(thumbRect.centerX() - 150, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Outstanding + " " +current);
                }
                if(current==100) {
                    p.setMargins(thumbRect.centerX() - 200, 0, 0, 0);
                    textView.setLayoutParams(p);
                    textView.setText(Extraordinary + " " +current);
                }

                //CALCULATION OF RATING DISPLAY
                textView.setVisibility(View.VISIBLE);
                Animation animationFadeOut = AnimationUtils.loadAnimation(TastingNote.this, R.anim.fade_out);
                textView.startAnimation(animationFadeOut);

                // Holds 50–100 from here on; Continue reads it at click time.
                ratingProgress = current;
            }
        });

        // Request codes 1, 2 and 3 go with RequestFor "Where", "Drinking" and "PrivateNote".
        // onActivityResult tells the answers apart by result code, not by these request codes.
        relativeWhereAre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TastingNote.this, WineNoteInfo.class);
                intent.putExtra("RequestFor", "Where");
                startActivityForResult(intent, 1);
            }
        });

        relativeDrinkingWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TastingNote.this, WineNoteInfo.class);
                intent.putExtra("RequestFor", "Drinking");
                startActivityForResult(intent, 2);
            }
        });


        btnAddPrivateNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TastingNote.this, WineNoteInfo.class);
                intent.putExtra("RequestFor", "PrivateNote");
                startActivityForResult(intent, 3);
            }
        });

        // The skip option is visible only in the scan flow, where fileImage is set.
        if(!"scan".equals(requestFrom))
        {
            txtSkipSaveLater.setVisibility(View.INVISIBLE);
        }

        txtSkipSaveLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skip posts only the scanned image file and requestFrom, with every text field
                // empty and no wine id. When offline, the click does nothing and shows no message.
                if(cd.isConnectingToInternet()) {

                    final TastingNoteAsync postNote = new TastingNoteAsync(TastingNote.this, "", "",
                            "", "", "",
                            "", fileImage, "", requestFrom, Gurgling, false);
                    postNote.execute();
                    postNote.setTastingPostCompleteListener(new TastingNoteAsync.OnTastingPostCompleted() {
                        @Override
                        public void setTastingPostComplete(String result) {

                            // Only the exact string "200" counts as success; any other answer
                            // leaves the user on this screen.
                            if ("200".equals(result)) {

                                // Bumps the stored note count, then opens Profile with CLEAR_TOP
                                // so the activities above Profile are dropped from the back stack.
                                preferenceUtils.setTastingNoteCount(preferenceUtils.getTastingNoteCount() + 1);
                                Log.e("TastingNote", "Wine ID on redirect" + wine_id);
                                Intent in = new Intent(TastingNote.this, Profile.class);
                                in.putExtra("requestFrom", "tasting");
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(in);
                            }
                        }
                    });

                }
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment field's text is sent as typed; an empty field sends "".
                String comment = "";
                if(!"".equals(editComment.getText().toString())) {
                    comment = editComment.getText().toString();
                }

                if(cd.isConnectingToInternet()) {
                    String rating = "";
                    //Set rating to empty if it is 0
                    if (ratingProgress != 0) {
                        // Converts the 50–100 rating to text. An untouched bar leaves
                        // ratingProgress at 0 for a new note, so the rating goes out empty.
                        rating = String.valueOf(ratingProgress);
                    }

                    // Each field is sent as it stands at the moment of the click. The where,
                    // drinking-with and private-note values come from WineNoteInfo.
                    final TastingNoteAsync postNote = new TastingNoteAsync(TastingNote.this, comment, privateNote,
                            drinkingWith, rating, selectedYear,
                            where, fileImage, wine_id, requestFrom, Gurgling, false, isEdit, wine_note_id);
                    postNote.execute();
                    postNote.setTastingPostCompleteListener(new TastingNoteAsync.OnTastingPostCompleted() {

                        @Override
                        public void setTastingPostComplete(String _result) {
                            // Parses the answer as a number before the success check, so the
                            // answer must be numeric text.
                            result = Integer.parseInt(_result);
                            if ("200".equals(_result)) {
                                Log.e("==TastingNoteActivity==", "Request from: " + requestFrom);

                                preferenceUtils.setTastingNoteCount(preferenceUtils.getTastingNoteCount() + 1);
                                // On success, scan shows a saved dialog and redirects when it is
                                // confirmed; profile and wineDetail redirect at once. Any other
                                // requestFrom value only increments the count and stays here.
                                switch (requestFrom) {
                                    case "scan":

                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(TastingNote.this, SweetAlertDialog.SUCCESS_TYPE).setContentText(getResources().getString(R.string.note_saved))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        Log.e("TastingNote", "Wine ID on redirect" + wine_id);
                                                        Intent in = new Intent(TastingNote.this, Profile.class);
                                                        in.putExtra("requestFrom", "tasting");
                                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(in);
                                                    }
                                                });
                                        sweetAlertDialog.show();
                                        break;
                                    case "profile":
                                        Intent intent = new Intent(TastingNote.this, Profile.class);
                                        intent.putExtra("requestFrom", "tasting");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        break;
                                    case "wineDetail":
                                        Intent in = new Intent(TastingNote.this, Profile.class);
                                        in.putExtra("requestFrom", "tasting");
                                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in);
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    // With no connection nothing is posted and an error dialog is shown; all
                    // entered values stay in place.
                    new SweetAlertDialog(TastingNote.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.no_internet)).setContentText(getResources().getString(R.string.no_internet_msg)).show();
                }
            }
        });

    }

    /** WineNoteInfo answers with the text under "info" and the result code of its field. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when WineNoteInfo closes without setting a result, for example on back; the
        // fields then keep their earlier values.
        if (data == null)
            return;
        // The result code chooses the field: 1 is where, 2 is drinking-with, 3 is the private
        // note. Activity.RESULT_OK (-1) and RESULT_CANCELED (0) match none of them.
        if (resultCode == 1)
            where = data.getStringExtra("info");
        if (resultCode == 2)
            drinkingWith = data.getStringExtra("info");
        if (resultCode == 3)
            privateNote = data.getStringExtra("info");
    }

    /** Setting to refresh gallery for images*/
    public void callBroadCast() {
        // On API 14 and later, asks MediaScannerConnection to scan the Epicurio folder; the
        // completion callback only logs the path and URI.
        if (Build.VERSION.SDK_INT >= 14) {
            Log.e("-->", " >= 14");
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            Environment.getExternalStorageDirectory().getPath().toString() + "/Epicurio/"},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("ExternalStorage", "Scanned " + path + ":");
                            Log.e("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            Log.e("-->", " < 14");
            new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory()));
        }

    }

    /**
     * Year strip adapter. It keeps a reference to the same list the activity fills, so selection
     * flags set in the click handler show up on the next redraw.
     */
    public class TastingYearAdapter extends ArrayAdapter<SelectedYearModel> {
        private Context context;
        private int layoutResource;
        private ArrayList<SelectedYearModel> data;

        public TastingYearAdapter(Context ctx, int m_layoutResource, ArrayList<SelectedYearModel> m_data) {
            super(ctx, m_layoutResource, m_data);
            this.context = ctx;
            this.layoutResource = m_layoutResource;
            this.data = m_data;
        }

        @Override
        public SelectedYearModel getItem(int position) {
            // Reads straight from the shared list, so positions match the indices the click
            // handler uses.
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Recycled rows are reused; a new row is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater layoutInflator = LayoutInflater.from(context);
                vi = layoutInflator.inflate(layoutResource, parent, false);
            }

            final SelectedYearModel log = data.get(position);
            final TextView txtItem = (TextView) vi.findViewById(R.id.txtListItem);
            // Colours are reset on every bind because a recycled row may still carry the selected
            // style of another year.
            txtItem.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            txtItem.setTextColor(context.getResources().getColor(R.color.darkGrey));

            if (log._isSelected){
                txtItem.setTextColor(context.getResources().getColor(R.color.yellow));
                txtItem.setBackground(getResources().getDrawable(R.drawable.tasting_year_bg));
                data.get(position)._isSelected = true;
            }

            txtItem.setText(log._title);

            return vi;
        }

    }

    /**
     * Flips the pressed button's flag and swaps its icon between grey and yellow. Buttons are
     * matched by view id, and each press changes only the button that was pressed.
     */
    public View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == imgInsta.getId()) {
                if (instaSelected) {
                    imgInsta.setImageDrawable(getResources().getDrawable(R.mipmap.instagram_grey));
                    instaSelected = false;
                } else {
                    imgInsta.setImageDrawable(getResources().getDrawable(R.mipmap.instagram_yellow));
                    instaSelected = true;
                }
            }

            if (view.getId() == imgFb.getId()) {
                if (fbSelected) {
                    imgFb.setImageDrawable(getResources().getDrawable(R.mipmap.fb_grey));
                    fbSelected = false;
                } else {
                    imgFb.setImageDrawable(getResources().getDrawable(R.mipmap.fb_yellow));
                    fbSelected = true;
                }
            }

            if (view.getId() == imgTwitter.getId()) {
                if (twitterSelected) {
                    imgTwitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter_grey));
                    twitterSelected = false;
                } else {
                    imgTwitter.setImageDrawable(getResources().getDrawable(R.mipmap.twitter_yellow));
                    twitterSelected = true;
                }
            }
        }
    };

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Passes straight to the superclass; no state of this screen is saved or restored here.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen pushes another page-view event with the
        // same screen name and fixed page type and country.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME",
                        "page_title", SCREEN_NAME,
                        "page_country", "SG"));
    }
}
