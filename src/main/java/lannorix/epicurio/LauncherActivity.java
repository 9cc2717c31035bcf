/*
 * Shows a splash screen that loads a Tag Manager container and then routes the user onward.
 * onCreate requests the container with a 2-second limit. The result is always stored in
 * ContainerHolderSingleton. On success, custom macro and tag callbacks are registered and
 * startMainActivity runs; on failure, only an error dialog appears and no navigation happens.
 * startMainActivity checks connectivity. When online, it may clear tables and start two background
 * fetches, then after a fixed delay opens Discovery for logged-in non-guest users and MainActivity
 * for everyone else, and finishes the splash. When offline, it shows a dialog that closes the app.
 */
package lannorix.epicurio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import renviRex.SearchDataAsync;
import renviRex.SearchSuggestionAsync;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.ContainerHolderSingleton;
import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import utilities.ConnectionDetector;
import utilities.GTMEvents;

public class LauncherActivity extends AppCompatActivity {

    /**
     * This is the delay in milliseconds between startMainActivity and the launch of the next
     * screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    private static final String CONTAINER_ID = "GTM-XXXXXX";
    /**
     * This is the longest wait for the container load before the result callback fires with
     * whatever holder is available.
     */
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
    private static final String SCREEN_NAME = "LauncherActivity";
    private DataLayer mDataLayer;
    public static final String TAG = "LauncherActivity.java";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        TagManager tagManager =TagManager.getInstance(this);
        // The Facebook token is only checked so its presence can be logged; nothing else reads it.
        AccessToken accessToken=AccessToken.getCurrentAccessToken();
        if (accessToken != null)
            Log.e(TAG,"Saves FB Access Token");
        // Modify the log level of the logger to print out not only
        // warning and error messages, but also verbose, debug, info messages.
        tagManager.setVerboseLoggingEnabled(true);
        // The container is loaded from the given id, with the bundled raw resource as the default
        // fallback.
        PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferNonDefault(CONTAINER_ID,
                        R.raw.defaultcontainer_binary);
        // Called once the container is loaded or the 2-second timeout expires.
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                // The holder is stored before the status check, so it is stored even when loading
                // failed.
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("LauncherActivity", "failure loading container");
                    displayErrorToUser(R.string.load_error);
                    // Returning here means startMainActivity is never called, and the user stays
                    // on the splash with the error dialog.
                    return;
                }
                // Callbacks are registered on the current container now. The listener registers
                // them again on any container that becomes available later.
                ContainerLoadedCallback.registerCallbacksForContainer(container);
                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                LauncherActivity.this.startMainActivity();
            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
    }

    public void startMainActivity(){

        ConnectionDetector connectionDetector=new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()){
            // This instance is final so the delayed Runnable can read login and guest state. The
            // second instance below is read only for the suggestion flag.
            final PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
            PreferenceUtils preferences=new PreferenceUtils(getApplicationContext());
               // Suggestion and search data are fetched only while no suggestions are stored,
               // into emptied tables.
               // Navigation does not wait for these tasks, only for the fixed delay.
               if(!preferences.getSearchSuggestionPresent()){
                   // The tables are cleared before the async tasks start, so their inserts cannot
                   // be removed by this delete.
                   new DataBaseHandler(getApplicationContext()).LogoutDeleteTables();
                   SearchSuggestionAsync  searchSuggestionAsync=new SearchSuggestionAsync(this);
                   searchSuggestionAsync.execute();
                   SearchDataAsync searchDataAsync=new SearchDataAsync(this);
                   searchDataAsync.execute();
                   new Handler().postDelayed(new Runnable() {

                       @Override
                       public void run() {
                           /* Create an intent that will start the main activity. */
                           Intent mainIntent = null;
                           // Discovery is chosen only when the login status is true and the guest
                           // flag is false. For example, a logged-in guest (true, true) goes to
                           // MainActivity.
                           if (preferenceUtils.getLoginStatus() && !preferenceUtils.getIsGuest())
                           {
                               mainIntent = new Intent(LauncherActivity.this, Discovery.class);
                           } else {
                               mainIntent = new Intent(LauncherActivity.this, MainActivity.class);
                           }
                           LauncherActivity.this.startActivity(mainIntent);
                           // Finishing removes the splash from the back stack, so back on the next
                           // screen does not return here.
                           LauncherActivity.this.finish();

                       }
                   }, SPLASH_DISPLAY_LENGTH);
               }else {
                   new Handler().postDelayed(new Runnable() {
                       /*
                        * Showing splash screen with a timer.
                        */

                       @Override
                       public void run() {
                           /* Create an intent that will start the main activity. */
                           Intent mainIntent = null;
                           if (preferenceUtils.getLoginStatus() && !preferenceUtils.getIsGuest()) {
                               mainIntent = new Intent(LauncherActivity.this, Discovery.class);
                           } else {
                               mainIntent = new Intent(LauncherActivity.this, MainActivity.class);
                           }
                           LauncherActivity.this.startActivity(mainIntent);
                           /* Finish splash activity */
                           LauncherActivity.this.finish();

                       }
                   }, SPLASH_DISPLAY_LENGTH);
               }
            // An Epicurio directory under external storage is created when missing. Both paths
            // name the same folder; mkdirs also creates any missing parents.
            File direct= new File(Environment.getExternalStorageDirectory()+"/Epicurio");
            if(!direct.exists())
            {
                File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/Epicurio/");
                wallpaperDirectory.mkdirs();
            }

        }else {
            SweetAlertDialog alertDialog= new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.no_internet))
                            .setContentText(getString(R.string.no_internet_msg))
                            .setConfirmText(getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Confirming the no-internet dialog finishes the
                                            // splash and sends the task to the background.
                                            finish();
                                            moveTaskToBack(true);
                                        }
                                    }
                            );
            alertDialog.show();
        }
    }
    /**
     * This instance is registered separately under each macro name, so each registration keeps its
     * own numCalls, which starts at 0.
     */
    private static class CustomMacroCallback implements Container.FunctionCallMacroCallback {
        private int numCalls;
        @Override
        public Object getValue(String name, Map<String, Object> parameters) {
            if ("increment".equals(name)) {
                // The counter is pre-incremented, so the first call returns 1, the second 2, and
                // so on.
                return ++numCalls;
            } else if ("mod".equals(name)) {
                // key1 must hold a Long and key2 a numeric String. For example, key1 10 and key2
                // "3" give 10 % 3 = 1, returned as a long. Other types throw ClassCastException or
                // NumberFormatException.
                return (Long) parameters.get("key1") %
                        Integer.valueOf((String) parameters.get("key2"));
            } else {
                // Any macro name other than increment or mod is rejected with an exception.
                throw new IllegalArgumentException("Custom macro name: " + name +
                        " is not supported.");
            }
        }
    }
    /**
     * Firing this tag only writes a log line, naming the tag.
     */
    private static class CustomTagCallback implements Container.FunctionCallTagCallback {
        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
            // The code for firing this custom tag.
            Log.i("CuteAnimals", "Custom function call tag :" + tagName +
                    " is fired.");
        }
    }
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Container container = containerHolder.getContainer();
            // Any container delivered later gets the same registrations as the first one in
            // onCreate.
            registerCallbacksForContainer(container);
        }
        /**
         * This is static so the onCreate result callback can call it without a listener instance.
         */
        public static void registerCallbacksForContainer(Container container) {
            // Register two custom function call macros to the container.
            container.registerFunctionCallMacroCallback("increment", new CustomMacroCallback());
            container.registerFunctionCallMacroCallback("mod", new CustomMacroCallback());
            // Register a custom function call tag to the container.
            container.registerFunctionCallTagCallback("custom_tag", new CustomTagCallback());
        }
    }

    private void displayErrorToUser(int stringId) {
        // The OK button's handler is empty; AlertDialog dismisses itself when one of its buttons
        // is pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error");
        alertDialog.setMessage(getResources().getString(stringId));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This pushes the same page-view event as the gender screen, titled with SCREEN_NAME.
        mDataLayer=TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart"+mDataLayer);
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME, "page_country", "SG"));

    }
    /**
     * This computes a SHA digest of each signing certificate of the named package and logs it in
     * Base64. If the package is not installed or the algorithm is unavailable, nothing is logged.
     */
    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "co.drinkapp.chug",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
