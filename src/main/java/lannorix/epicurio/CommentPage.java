/*
 * Shows one feed item as a header row followed by its comments in a RecyclerView, and lets the
 * user page through more comments and post a new one. onCreate reads the item's fields from the
 * intent extras and puts the header at position 0 of listItems: it comes from the server detail
 * when feed_type is "Testing" and from the extras otherwise. FeedDetailAsync then supplies the
 * first batch of comments, which are appended after the header. The more-comments button asks
 * LoadMoreCommentAsync for page PAGE and advances PAGE only on success. Posting adds a "posting.."
 * row at once, then replaces or drops that last row when PostCommentAsync answers. onResume
 * refreshes the cart count, and onStart pushes a page view to the Tag Manager data layer.
 */
package lannorix.epicurio;

import ModelClasses.CommentModel;
import ModelClasses.CommentsModel;
import ModelClasses.FeedDetailHelper;
import ModelClasses.NewsFeedDetailModel;
import ModelClasses.WriterModel;

import adapterClasses.CommentPageAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.FeedDetailAsync;
import renviRex.LoadMoreCommentAsync;
import renviRex.PostCommentAsync;
import renviRex.UploadCart;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utilities.DividerItemDecoration;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.MyCustomLayoutManager;
import utilities.StaticDataStore;

public class CommentPage extends AppCompatActivity {
    RecyclerView rvComments;
    GetTypeface typeface;
    Button btnMoreComments;
    ImageButton btnPostComment;
    ImageView imgBack;
    TextView txtCart;
    ImageButton ibSearch;
    RelativeLayout relativeMoreComment;
    EditText editComment;
    CircleImageView imgUser;

    /**
     * Sent as the page_title value of the page-view event pushed in onStart.
     */
    private static final String SCREEN_NAME  = "Article : ";
    /**
     * Fetched again on every onStart from the TagManager singleton, so it is null until the first
     * start.
     */
    private DataLayer mDataLayer;

    /**
     * Read from the "FEED_ID" extra and passed to all three async tasks: detail, more comments and
     * post. It stays null when the activity is started without extras.
     */
    String feed_id;
    /**
     * Starts as "" but is overwritten by the "FEED_TYPE" extra, which may be null; the header
     * branch uses "Testing".equals(feed_type), so a null value simply takes the non-Testing path.
     */
    String feed_type = "";
    /**
     * Used only as the last argument of PostCommentAsync when a comment is posted.
     */
    String news_type;
    String time_stamp;
    String user;
    String user_role;
    String title;
    String description;
    String image;
    String avatar;

    boolean comment_scroll_down = false;
    /**
     * Page 1 of the comments arrives with the feed detail, so "more comments" starts at this page
     * number.
     */
    int PAGE =2;

    ProgressBar progressBar;

    /**
     * Rebuilt inside each branch below over the same listItems, and that rebuilt instance is the
     * one later click handlers call.
     */
    CommentPageAdapter adapter;
    DataBaseHandler dataBaseHandler;
    PreferenceUtils preferenceUtils;
    /**
     * Index 0 holds the header object (the server details or a FeedDetailHelper), and comments
     * follow in the order they were added. The post handler's RemoveAt(getItemCount() - 1) relies
     * on its placeholder being the last row.
     */
    List<Object> listItems;
    MyCustomLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls would
        // return null.
        setContentView(R.layout.activity_comment_page);

        typeface = new GetTypeface(getApplicationContext());
        dataBaseHandler = new DataBaseHandler(getApplicationContext());
        preferenceUtils = new PreferenceUtils(getApplicationContext());

        //Bind Views
        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        btnMoreComments = (Button) findViewById(R.id.btnMoreComment);
        btnMoreComments.setTypeface(typeface.DinProRegular);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        ibSearch = (ImageButton) findViewById(R.id.ibSearch);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.comments));
        txtTitle.setTypeface(typeface.DinProMedium);

        txtCart = (TextView) findViewById(R.id.txtCart);
        relativeMoreComment = (RelativeLayout) findViewById(R.id.layout_progress);
        relativeMoreComment.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        editComment = (EditText) findViewById(R.id.editWriteComment);
        editComment.setTypeface(typeface.DinProRegular);

        imgUser = (CircleImageView) findViewById(R.id.imgUser);
        // An empty stored avatar is mapped to null because Picasso rejects an empty path, while a
        // null path just shows the placeholder image.
        Picasso.with(getApplicationContext()).load("".equals(preferenceUtils.getAvatar()) ? null : preferenceUtils.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(imgUser);


        btnPostComment = (ImageButton) findViewById(R.id.btnPostComment);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon opens FriendList instead of finishing, so this page stays on the
                // back stack underneath.
                startActivity(new Intent(getApplicationContext(), FriendList.class));
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommentPage.this, SearchResult.class));
            }
        });
        txtCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signed-in users reach the cart; their local cart is uploaded first, and
                // CartList opens only after the server answers.
                if(!preferenceUtils.getIsGuest()) {
                    UploadCart uploadCart = new UploadCart(CommentPage.this);
                    uploadCart.execute();
                    uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                        @Override
                        public void setUploadComplete(int code, String result) {
                            // A code other than 200 does nothing. A failure inside
                            // convertJsonToCartResponse is swallowed, so the cart screen then does
                            // not open.
                            if(code == 200) {
                                try {
                                    StaticDataStore.convertJsonToCartResponse(result);

                                    startActivity(new Intent(getApplicationContext(), CartList.class));
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }
                else
                {
                    // Confirming clears stored credentials, opens LoginActivity and finishes this
                    // page; cancelling only closes the dialog.
                    new SweetAlertDialog(CommentPage.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in =new Intent(CommentPage.this, LoginActivity.class);
                                    startActivity(in);
                                    CommentPage.this.finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        });

        // Without extras every field stays null except feed_type (""), and comment_scroll_down
        // stays false.
        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            feed_id = extra.getString("FEED_ID");
            news_type = extra.getString("NEWS_TYPE");
            feed_type = extra.getString("FEED_TYPE");
            user = extra.getString("USER");
            user_role = extra.getString("ROLE");
            time_stamp = extra.getString("TIMESTAMP");
            title = extra.getString("TITLE");
            description = extra.getString("DESCRIPTION");
            image = extra.getString("IMAGE");
            avatar = extra.getString("USER_AVATAR");

            Log.e("Feed Detail", "feed_id->"+feed_id+" type->"+feed_type+" User="+user);

            comment_scroll_down = extra.getBoolean("COMMENT_SCROLL");
        }

        listItems = new ArrayList<>();

        adapter = new CommentPageAdapter(CommentPage.this, listItems, feed_type);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());

        rvComments.setLayoutManager(mLayoutManager);
        rvComments.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));

        // For "Testing" items the header row is built from the server's detail object, so the list
        // is only attached once that reply arrives.
        if("Testing".equals(feed_type))
        {
            FeedDetailAsync feedDetailAsync = new FeedDetailAsync(CommentPage.this);
            feedDetailAsync.execute(feed_id);
            feedDetailAsync.setFeedDetailListener(new FeedDetailAsync.OnFeedDetailCompleted() {
                @Override
                public void setFeedDetailComplete(Integer code, String result) {

                    int jsonCode = code.intValue();
                    try {

                        if (jsonCode == 200) {

                            ObjectMapper objectMapper = new ObjectMapper();
                            NewsFeedDetailModel newsFeedDetailModel = objectMapper.readValue(result, NewsFeedDetailModel.class);

                            Log.e("CommentPage", "Total comments " + String.valueOf(newsFeedDetailModel.getComments().size()));

                            // Inserted at index 0 before the comments are added, so the header is
                            // always the first row.
                            listItems.add(0,newsFeedDetailModel.getDetails());

                            adapter = new CommentPageAdapter(CommentPage.this, listItems, feed_type);

                            rvComments.setAdapter(adapter);

                            // A batch of exactly 10 is taken as a full page, so more may exist.
                            // For example, 10 comments show the panel with the button and hide the
                            // spinner, while 7 comments hide the whole panel.
                            if (newsFeedDetailModel.getComments().size() == 10) {

                                relativeMoreComment.setVisibility(View.VISIBLE);
                                btnMoreComments.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);

                            } else {

                                relativeMoreComment.setVisibility(View.GONE);
                            }

                            adapter.addAll(newsFeedDetailModel.getComments());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                        // Any parse failure is only logged, so the list keeps whatever it held
                        // before the failure and no comments appear.
                        Log.e("CommentPage", "Exception "+e.getMessage());
                    }
                }
            });
        }
        else
        {
            // Show the feed header from the passed-in parameters, then load the comments
            listItems.add(0,new FeedDetailHelper( feed_id,  feed_type,  user,  user_role,  time_stamp,  title,  description,  image,avatar));

            // Here the header comes straight from the extras, so the list is attached at once and
            // comments arrive later.
            adapter = new CommentPageAdapter(CommentPage.this, listItems, feed_type);

            rvComments.setAdapter(adapter);

            FeedDetailAsync feedDetailAsync = new FeedDetailAsync(CommentPage.this);
            feedDetailAsync.execute(feed_id);
            feedDetailAsync.setFeedDetailListener(new FeedDetailAsync.OnFeedDetailCompleted() {
                @Override
                public void setFeedDetailComplete(Integer code, String result) {

                    int jsonCode = code.intValue();
                    try {

                        if (jsonCode == 200) {

                            ObjectMapper objectMapper = new ObjectMapper();
                            NewsFeedDetailModel newsFeedDetailModel = objectMapper.readValue(result, NewsFeedDetailModel.class);

                            Log.e("CommentPage", "Total comments " + String.valueOf(newsFeedDetailModel.getComments().size()));

                            // Same full-page rule as the Testing branch: only exactly 10
                            // first-batch comments reveal the more-comments panel.
                            if (newsFeedDetailModel.getComments().size() == 10) {

                                relativeMoreComment.setVisibility(View.VISIBLE);
                                btnMoreComments.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);

                            } else {
                                relativeMoreComment.setVisibility(View.GONE);
                            }

                            adapter.addAll(newsFeedDetailModel.getComments());
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                        // On failure the header from the extras stays visible with no comments.
                        Log.e("CommentPage", "Exception "+e.getMessage());
                    }
                }
            });
        }
        btnMoreComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //small progress button more comments
                btnMoreComments.setVisibility(View.GONE);
                // The button is swapped for the spinner inside the same panel so it cannot be
                // tapped again while a page is loading.
                progressBar.setVisibility(View.VISIBLE);

                // PAGE is fixed when the task is built. The first tap asks for page 2, because
                // page 1 came with the feed detail.
                LoadMoreCommentAsync loadMoreCommentAsync = new LoadMoreCommentAsync(getApplicationContext(), PAGE);
                loadMoreCommentAsync.execute(feed_id);
                loadMoreCommentAsync.setMoreCommentListener(new LoadMoreCommentAsync.OnMoreCommentCompleted() {
                    @Override
                    public void setMoreCommentComplete(Integer code, String result) {

                        int jsonCode = code.intValue();
                        try {

                            if (jsonCode == 200) {

                                //parse json result
                                ObjectMapper objectMapper = new ObjectMapper();
                                // A TypeReference is needed so Jackson builds a List of
                                // CommentsModel rather than a list of generic maps.
                                List<CommentsModel> newList = objectMapper.readValue(result, new TypeReference<List<CommentsModel>>() {
                                });

                                //Check for new comments shown
                                if (newList.size() == 10) {

                                    //Button more
                                    btnMoreComments.setVisibility(View.VISIBLE);
                                    // A full page of 10 brings the button back for the next tap.
                                    progressBar.setVisibility(View.GONE);

                                } else {

                                    // A short page hides the whole panel, and nothing on this
                                    // screen shows it again, so paging ends here.
                                    relativeMoreComment.setVisibility(View.GONE);
                                }

                                //add new comments; the next tap asks for the page after this one
                                adapter.addAll(newList);
                                // Advanced only after a successful 200 parse. For example, page 2
                                // returns 10 comments, so PAGE becomes 3 and the next tap asks for
                                // page 3; a failed call leaves PAGE unchanged and a retry asks for
                                // the same page.
                                PAGE++;
                                adapter.notifyDataSetChanged();

                                rvComments.smoothScrollToPosition(adapter.getItemCount() );

                            } else {
                                // A non-200 reply restores the button so the user can retry the
                                // same page.
                                btnMoreComments.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            Log.e("CommentPage", "LoadMoreCommentAsync Exception - "+e.getMessage());
                            btnMoreComments.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        btnPostComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the same login prompt as the cart button and never reach the post
                // request.
                if(preferenceUtils.getIsGuest())
                {
                    new SweetAlertDialog(CommentPage.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    new PreferenceUtils(getApplicationContext()).clearCredentials();
                                    Intent in =new Intent(CommentPage.this, LoginActivity.class);
                                    startActivity(in);
                                    CommentPage.this.finish();
                                    sDialog.cancel();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
                else if (isNotNullNotEmptyNotWhiteSpaceOnlyByJava(editComment.getText().toString()))
                {
                    Log.e("==before Adding size==", String.valueOf(listItems.size()));
                    // Captured once so that the placeholder, the request and the saved row all use
                    // the same text, even if the box is edited before the reply.
                    final String commentText = editComment.getText().toString();

                    // The placeholder has an empty id and "posting.." in the field the saved
                    // comment fills with created_at. The writer data comes from the stored
                    // profile, with "follow" as the last argument.
                    CommentsModel comments = new CommentsModel(new WriterModel(preferenceUtils.getUserID(), preferenceUtils.getFirstName(), preferenceUtils.getLastName(), preferenceUtils.getAvatar(), preferenceUtils.getFriendCount(), preferenceUtils.getWineNoteCount(), preferenceUtils.getRating(), preferenceUtils.getLevel(), preferenceUtils.getCountryName(), "follow"), new CommentModel("", feed_id, title, commentText, "posting..", 0));

                    // The placeholder row is shown before the request is sent, so the comment
                    // appears at once.
                    adapter.addItemAt(comments);
                    if (adapter != null) adapter.notifyDataSetChanged();

                    rvComments.smoothScrollToPosition(adapter.getItemCount());
                    btnPostComment.setEnabled(true);

                    PostCommentAsync postCommentAsync = new PostCommentAsync(CommentPage.this);
                    // Arguments in order: feed id, comment text, then "news_feed", "false" and
                    // news_type.
                    postCommentAsync.execute(feed_id, commentText, "news_feed", "false", news_type);
                    postCommentAsync.setPostCommentListener(new PostCommentAsync.OnPostCommentCompleted() {
                        @Override
                        public void setPostCommentComplete(Integer code, String result) {

                            try {
                                // The boxed code is unboxed for this comparison; only 200 counts
                                // as saved.
                                if (code == 200) {

                                    // The reply must hold "id" and "created_at". If either is
                                    // missing, getString throws and the catch below drops the
                                    // placeholder.
                                    JSONObject object = new JSONObject(result);
                                    // The id and created_at come from the server reply. The text
                                    // is the one captured when the post was sent.
                                    CommentsModel comments = new CommentsModel(new WriterModel(preferenceUtils.getUserID(), preferenceUtils.getFirstName(), preferenceUtils.getLastName(), preferenceUtils.getAvatar(), preferenceUtils.getFriendCount(), preferenceUtils.getWineNoteCount(), preferenceUtils.getRating(), preferenceUtils.getLevel(), preferenceUtils.getCountryName(), "follow"), new CommentModel(object.getString("id"), feed_id, title, commentText, object.getString("created_at"), 0));

                                    // replace the temporary "posting.." entry with the saved comment
                                    adapter.RemoveAt(adapter.getItemCount() - 1);
                                    // The saved comment takes the placeholder's place as the last
                                    // row, now carrying the server id and time.
                                    adapter.addItemAt(comments);

                                    // The box is cleared only after a successful save, so the text
                                    // stays there for another try after a failure.
                                    editComment.setText("");
                                } else {
                                    // Any non-200 reply just removes the placeholder row.
                                    adapter.RemoveAt(adapter.getItemCount() - 1);
                                }
                            } catch (Exception e) {
                                // A bad or unparsable reply is handled like a failed post: the
                                // placeholder is removed.
                                adapter.RemoveAt(adapter.getItemCount() - 1);
                            }
                        }
                    });

                    // The keyboard is hidden right after the request is sent, without waiting for
                    // the reply.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btnPostComment.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Returns false for null, "" and whitespace-only text. For example, "  " trims to "" and gives
     * false, while " hi " gives true.
     */
    public static boolean isNotNullNotEmptyNotWhiteSpaceOnlyByJava(String string) {
        return string != null && !string.isEmpty() && !string.trim().isEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (dataBaseHandler != null) {
            // Re-read on every resume, so cart changes made on other screens show up when the user
            // returns here.
            txtCart.setText(String.valueOf(dataBaseHandler.getTotalCartItems()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get the data layer of the default TagManager
        mDataLayer = TagManager.getInstance(this).getDataLayer();

        // The page-view event below is pushed on every start, including each return from another
        // screen, with page_type "HOME", page_title SCREEN_NAME and page_country "SG".
        Log.e("WineList","OnStart"+mDataLayer);

        // Send the page view with custom variables
        mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
                DataLayer.mapOf("page_type","HOME",
                        "page_title",SCREEN_NAME,
                        "page_country","SG"));
    }


}
