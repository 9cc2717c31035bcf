/*
 * A progress dialog is created in the constructor, shown in onPreExecute and dismissed in
 * onPostExecute. doInBackground sends the user token, locale, time zone and the image file as a
 * multipart POST. It records the status in code and the body in responseBody. onPostExecute reads
 * those two fields, not its String argument, to decide what the listener gets: the body on 200,
 * otherwise "{}". The listener must be set before execute.
 */
package renviRex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import controller.GlobalClass;
import controller.PreferenceUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import utilities.TransparentProgressDialog;

/**
 * Uploads a JPEG from the Epicurio folder on external storage as a multipart form and passes the
 * server's reply to the listener.
 */
public class ScanImage extends AsyncTask<String, String, String> {

    String wine_image = "";
    /**
     * Written by doInBackground and compared with 200 in onPostExecute. It stays 0 if the upload
     * throws.
     */
    int code = 0;
    String responseBody;
    Activity activity;
    TransparentProgressDialog tdp;
    String imageURL;
    OnScanCompleted onScanComplete;

    public ScanImage(Activity _activity, String _wine_image) {
        activity = _activity;
        tdp = new TransparentProgressDialog(activity);
        wine_image = _wine_image;

    }

    public void setScanCompleteListener(OnScanCompleted _onScanComplete) {
        this.onScanComplete = _onScanComplete;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        tdp.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // The timeouts go into these params before the client is built, because DefaultHttpClient
        // takes its settings from the params passed to its constructor.
        HttpParams httpParameters = new BasicHttpParams();

        //getting user token
        String userToken = new PreferenceUtils(activity.getApplicationContext()).getAuthenticationToken();

        // Allows 5 seconds to connect and up to 30 seconds of read inactivity, which gives the
        // upload and the server's reply more time than a plain request.
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        int timeoutSocket = 30000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        String url = "https://cellarly.example/api/scans";
        HttpPost httppost = new HttpPost(url);

        // wine_image is a file name inside <external storage>/Epicurio/; if the file is missing
        // the upload throws, the catch below logs it and code stays 0.
        File fileImage = new File(Environment.getExternalStorageDirectory().getPath() + "/Epicurio/", wine_image);

        // File.length() returns 0 for a file that does not exist, so a logged size of 0 means the
        // file is missing or empty.
        Log.e("---SCANNING-- ", "Image : " + fileImage.getName() + "\n Sent image=" + wine_image + "\n Image Size=" + String.valueOf(fileImage.length()));

        MultipartEntity mpEntity = new MultipartEntity();
        try {

            // The file is sent as image/jpeg under the part name "scan", whatever its actual
            // format.
            ContentBody cbImageFile = new FileBody(fileImage, "image/jpeg");

            mpEntity.addPart("api_token", new StringBody("YOUR_API_TOKEN"));
            mpEntity.addPart("user_token", new StringBody(userToken));
            mpEntity.addPart("locale", new StringBody(GlobalClass.sDefSystemLanguage));
            // GlobalClass.timezone goes out as the "zone" part next to the locale.
            mpEntity.addPart("zone", new StringBody(GlobalClass.timezone));
            mpEntity.addPart("scan", cbImageFile);

            httppost.setEntity(mpEntity);
            HttpResponse response1 = httpclient.execute(httppost);

            code = response1.getStatusLine().getStatusCode();

            HttpEntity resEntity = response1.getEntity();

            String msg = EntityUtils.toString(resEntity);

            Log.e("---SCANNING response---", code + " : " + msg);
            responseBody = msg;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.e("---SCANNING Error---", String.valueOf(e.getMessage()));
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // Returned as text, but onPostExecute decides what to pass on from the code field instead.
        return String.valueOf(code);
    }


    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        tdp.dismiss();

        if (code == 200) {
            // If reading the body throws after the status was read, code is 200 but responseBody is
            // null, and String.valueOf passes the text "null".
            onScanComplete.setScanComplete(String.valueOf(responseBody));
        } else {

            // Every status other than 200, including 0 from a failed upload, gives the listener an
            // empty JSON object instead of null.
            onScanComplete.setScanComplete("{}");
        }
    }

    public interface OnScanCompleted {
        void setScanComplete(String result);
    }

}
