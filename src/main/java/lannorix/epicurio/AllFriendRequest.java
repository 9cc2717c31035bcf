/*
 * Shows the pending friend requests in a list whose adapter is handed the same list object as
 * FriendList.pending_request_list. Each time the screen starts, it pushes a page-view event to the
 * Tag Manager data layer. Both the toolbar back image and the system back key return RESULT_OK
 * with an empty intent and close the screen.
 */
package lannorix.epicurio;

import ModelClasses.UserModel;

import adapterClasses.FriendInviteAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.ArrayList;

import utilities.GTMEvents;
import utilities.GetTypeface;

public class AllFriendRequest extends AppCompatActivity{

    /**
     * Sent as the page_title value of the page-view event pushed in onStart.
     */
    private static final String SCREEN_NAME = "AllFriendRequest : ";

    ListView listfriendRequests;
    FriendInviteAdapter inviteAdapter;
    ArrayList<UserModel> inviteItems;
    ImageView imgBack;

    private DataLayer mDataLayer;


    /**
     * Runs on every start, including a return from another screen, so the event is pushed each
     * time the screen becomes visible, not once per creation; page_type and page_country are fixed
     * literals.
     */
    public void onStart() {
        super.onStart();

        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList", "OnStart" + mDataLayer);

        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type", "HOME",
                        "page_title", SCREEN_NAME,
                        "page_country", "SG"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_friend_request);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        GetTypeface typeface = new GetTypeface(getApplicationContext());
        txtTitle.setTypeface(typeface.DinProMedium);
        txtTitle.setText(getString(R.string.friends_request));
        txtTitle.setTextSize(18);

        TextView txtCart = (TextView) findViewById(R.id.txtCart);
        txtCart.setVisibility(View.INVISIBLE);

        ImageButton ibSearch = (ImageButton) findViewById(R.id.ibSearch);
        ibSearch.setVisibility(View.INVISIBLE);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setImageResource(R.mipmap.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listfriendRequests = (ListView) findViewById(R.id.listAllFriendRequest);

        // Only the reference is assigned, so the adapter reads the static list itself and any
        // change made to that list elsewhere is what it shows.
        inviteItems = FriendList.pending_request_list;
        inviteAdapter = new FriendInviteAdapter(AllFriendRequest.this, R.layout.layout_invite_friend, inviteItems);
        listfriendRequests.setAdapter(inviteAdapter);
    }

    /**
     * The result is RESULT_OK with no extras whatever happened on screen, so the caller can only
     * learn that this screen closed.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
