/*
 * Shows one wine's detail page. It reads the wine from the launch intent or from a link, draws
 * what it already knows, then fetches the full details and similar-wine suggestions and wires the
 * buy, save, share and tasting-note actions to the fetched data. onCreate prepares preferences,
 * the local cart database and the intent fields before init runs, and init starts network work
 * only when a connection exists. Buying runs as a chain: the buy button opens ChooseVintage or an
 * update-mode CheckoutPopup, nextListener then opens CheckoutPopup, and that popup's add or
 * checkout listener writes the local cart and may upload it and open CartList. Analytics go to the
 * Tag Manager data layer that onStart fetches, and favourite and cellar state sit in two status
 * fields that server replies flip.
 */
package lannorix.epicurio;

import ModelClasses.CartModel;
import ModelClasses.CartVintageModel;
import ModelClasses.WineDetailModel;
import ModelClasses.WineSuggestionModel;

import adapterClasses.ViewPagerAdapter;
import adapterClasses.WineCommentsAdapter;
import adapterClasses.WineVintageAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renviRex.AddToCellarAsync;
import renviRex.AddToFavAsync;
import renviRex.RemoveCellarAsync;
import renviRex.RemoveFromFavAsync;
import renviRex.RequestPriceAsync;
import renviRex.UploadCart;
import renviRex.WinePageAsync;
import renviRex.WineSuggestions;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.squareup.picasso.Picasso;

import controller.DataBaseHandler;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import utilities.AddToListPopup;
import utilities.CheckoutPopup;
import utilities.ChooseVintage;
import utilities.ConnectionDetector;
import utilities.DividerItemDecoration;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class WinePage extends AppCompatActivity {


    /**
     * Filled by onNewIntent, either from the caller's extras or, for a page opened from a link, as
     * empty strings plus the marker image "abc.abc", with only wine_id taken from the link.
     * wine_id keys every network call, the share text and the save events. The other fields fill
     * the header before the server answers.
     */
    String wine_id,winery,wineName,wine_type,wine_typeID,wine_image,region_country;
    /**
     * In this class only the detail reply hides the spinner. It is hidden before the reply is
     * parsed, so a reply that fails to parse still removes it, while an offline start leaves it
     * showing.
     */
    ProgressBar progressBar;
    /**
     * relativeWineGrape is shown only when the fetched grape text is non-empty. relativeSeekRating
     * is the tap target that opens TastingNote.
     */
    RelativeLayout relativeWineGrape,relativeSeekRating;
    RecyclerView rvVintage,rvComments;
    ImageButton ibShare;
    /**
     * btnAddToFav and btnBuyThis are disabled in init and enabled by the detail reply. btnBuyThis
     * gets its click listener only inside that reply.
     */
    Button btnAddToFav,btnBuyThis,btnAddComment;
    FrameLayout frameSuggList;
    boolean isDefaultBack=true;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * onStart sends this unchanged as page_title, with nothing of the wine appended, so every wine
     * page reports the same title.
     */
    private static final String SCREEN_NAME = "Wine : ";
    public static final int ADD=1, REMOVE=2;
    /**
     * loadSuggestion fills this pager from the suggestion reply. frameSuggList wraps it and is
     * hidden when the reply holds no items.
     */
    ViewPager SuggestionPager;
    GetTypeface typeface;

    TextView txtWinery,txtColor,txtCountry,txtWineName,txtPrice,txtGrape,txtAddRatingNote,txtMaxRating;
    TextView txtFriendRating,txtRightFRating,txtFriendHead;
    TextView txtGivenRating,txtGobalRating,txtRightGRating,txtGlobalHead;
    TextView txtGlobal100,txt100,txtCommentHeading,txtVintageHeading;
    TextView txtSimilarWine,txtYear;

    ImageView imgWine,wine_color;
    PreferenceUtils preferenceUtils;
    ConnectionDetector cd ;
    DataBaseHandler dbHandler;
    Context context;
    /**
     * Set only when the extras carry IS_TASTING. While it is false, onCreate skips the
     * rate-the-app prompt entirely.
     */
    boolean isTastingNote=false;

    /**
     * For favourites and cellar alike, 1 means not saved and 2 means saved. The detail reply can
     * raise each to 2, and after that only a 200 reply from an add or remove call flips it, so the
     * save popup always opens with the last state the server confirmed.
     */
    int favStatus=1,cellarStatus=1;
    /**
     * Copied from the detail reply. It is read only by the save-it analytics events, which send it
     * as an "In-Stock" or "Not In-Stock" label.
     */
    boolean in_stock=false;
    /**
     * Holds the latest vintage chooser and update popup opened by the buy button. Each buy click
     * builds a new one and overwrites the field.
     */
    ChooseVintage chooseVintage;
    CheckoutPopup checkoutPopup;

    /**
     * Null until onStart assigns it. The pushes made in listeners and network callbacks depend on
     * onStart having run first.
     */
    private DataLayer mDataLayer;


    /**
     * Second buy step. After the user picks a variant in ChooseVintage, it logs Step2 and opens a
     * CheckoutPopup in add mode (false) that reports back through checkoutListener or
     * addToCartListener. The popup built here is a local and is not stored in the checkoutPopup
     * field.
     */
    ChooseVintage.OnNextListener nextListener=new ChooseVintage.OnNextListener() {
        @Override
        public void proceedNext(View v, CartModel item) {

            // Step numbering across the buy flow: Step1 is logged at the buy click, Step2 here,
            // Step3 in the add or checkout listener, and Complete under ADD_TO_CART once the cart
            // row is written. label_id is sent empty at this step.
            mDataLayer.pushEvent(

                    GTMEvents.INITIATE_ADD_TO_CART,
                    DataLayer.mapOf(
                            "addtocart_step", "Step2-SelectProduct",
                            "product_price", String.valueOf(item.getPricePerUnit()),
                            "product_id", item.getProduct_id(),
                            "label_id", "",
                            "label_name", item.getTitle(),
                            "label_brand", item.getWinery(),
                            "label_type", item.getType(),
                            "label_region", item.getRegionCountry()));


            CheckoutPopup checkoutPopup = new CheckoutPopup(WinePage.this, item, false, checkoutListener, addToCartListener);
            checkoutPopup.show(v);

        }
    };

    /**
     * Handles the popup's add button. It writes the item to the local cart database, logs Step3,
     * and on success offers a dialog that can upload the cart and open it. isUpdate is passed
     * straight through to DataBaseHandler.addToCartItem.
     */
    CheckoutPopup.OnAddToCartListener addToCartListener=new CheckoutPopup.OnAddToCartListener() {
        @Override
        public void addToCart(View v, final CartModel item, final boolean isUpdate) {
             // Everything below depends on this boolean. A false result is treated as no variant
             // chosen and shows the select-vintage message instead of the success dialog and the
             // analytics records.
             final boolean isAdded = dbHandler.addToCartItem(item, isUpdate);

            mDataLayer.pushEvent(

                    GTMEvents.INITIATE_ADD_TO_CART,
                    DataLayer.mapOf(
                            "addtocart_step", "Step3-SelectQuantity",
                            "product_price", String.valueOf(item.getPricePerUnit()),
                            "product_id", item.getProduct_id(),
                            "label_id", "",
                            "label_name", item.getTitle(),
                            "label_brand", item.getWinery(),
                            "label_type", item.getType(),
                            "label_region", item.getRegionCountry()));

            if (isAdded) {
                // The dialog text is the winery followed by the add string. Close only dismisses
                // it, while Go to cart uploads the local cart first and opens the cart page only
                // after the server answers.
                new SweetAlertDialog(WinePage.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setContentText(item.getWinery() + " " + context.getResources().getString(R.string.add))
                        .setCancelText(context.getResources().getString(R.string.close))
                        .setConfirmText(context.getResources().getString(R.string.go_to_cart))
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The cart page opens only when the upload answers 200 and its
                                // response parses into StaticDataStore. If parsing fails, an
                                // error is shown. Any other status is not reported.
                                UploadCart uploadCart = new UploadCart(WinePage.this);
                                uploadCart.execute();
                                uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                                    @Override
                                    public void setUploadComplete(int method ,String result) {
                                        if(method==200){
                                            try {
                                                StaticDataStore.convertJsonToCartResponse(result);
                                                startActivity(new Intent(WinePage.this, CartList.class));
                                            } catch (Exception e) {
                                                Log.e("WinePage", "Exception:" + e.getMessage());
                                                new SweetAlertDialog(WinePage.this)
                                                        .setContentText("Unable to open the cart").show();
                                            }
                                        }
                                    }
                                });
                                // The dialog closes at once. The upload keeps running, and its
                                // listener decides later whether the cart page opens.
                                sDialog.cancel();
                            }

                        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                        .show();

                // Each successful add produces two analytics records. The first is an
                // enhanced-ecommerce push under a fixed currency code holding one product; the
                // second is an ADD_TO_CART event marked Complete.
                TagManager mTagManager = TagManager.getInstance(WinePage.this);
                DataLayer dataLayer = mTagManager.getDataLayer();
                dataLayer.push(
                        DataLayer.mapOf(
                        "event", "addToCart",
                                "Event Category", "Cart",
                                "Event Action", "Add to Cart",
                                "Event Label", "Added to Cart :" + item.getProduct_id()+"-"+item.getQuantity(),
                                "Event Value",item.getQuantity()*item.getPricePerUnit(),
                        "ecommerce",
                        DataLayer.mapOf(
                                "currencyCode", "SGD",
                                "add",
                                DataLayer.mapOf(
                                        "products",
                                        DataLayer.listOf(
                                                DataLayer.mapOf(
                                                        "name", item.getTitle(),
                                                        "id", Integer.valueOf(item.getWine_id()),
                                                        "price", String.valueOf(item.getPricePerUnit()),
                                                        "brand", item.getWinery(),
                                                        "category", item.getType(),
                                                        "variant", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                                        "quantity", String.valueOf(item.getQuantity())
                                                )
                                        )
                                )
                        )
                )



                );

                // The Complete event adds the chosen variant's year and volume, both read through
                // the item's CartVintageModel. That model must therefore be set on the item by the
                // time the popup reports the add.
                dataLayer.pushEvent(
                        GTMEvents.ADD_TO_CART,
                        DataLayer.mapOf(
                                "addtocart_step", "Complete",
                                "product_price", String.valueOf(item.getPricePerUnit()),
                                "product_id", item.getProduct_id(),
                                "product_vintage",item.getCartVintageModel().getOtherProductModel().getYear(),
                                "product_volume", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                "label_id", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                "label_name", item.getTitle(),
                                "label_brand", item.getWinery(),
                                "label_type", item.getType(),
                                "label_region", item.getRegionCountry()));

            } else {
                // Shown whenever addToCartItem returns false, which this listener reads as no
                // vintage selected.
                new SweetAlertDialog(WinePage.this)
                        .setContentText(context.getResources().getString(R.string.select_vintage)).show();
            }
        }
    };
    /**
     * Handles the popup's checkout button. It always writes with isUpdate false and logs Step3. If
     * the write succeeds, it pushes the same two analytics records as addToCartListener, uploads
     * the cart and opens CartList on a 200 reply. A failed write shows nothing here, unlike the
     * add path.
     */
    CheckoutPopup.OnCheckoutListener checkoutListener=new CheckoutPopup.OnCheckoutListener() {
        @Override
        public void checkout(View v, final CartModel item) {
             final boolean isAdded = dbHandler.addToCartItem(item, false);

            mDataLayer.pushEvent(

                    GTMEvents.INITIATE_ADD_TO_CART,
                    DataLayer.mapOf(
                            "addtocart_step", "Step3-SelectQuantity",
                            "product_price", String.valueOf(item.getPricePerUnit()),
                            "product_id", item.getProduct_id(),
                            "label_id", "",
                            "label_name", item.getTitle(),
                            "label_brand", item.getWinery(),
                            "label_type", item.getType(),
                            "label_region", item.getRegionCountry()));

            // Only a successful write leads to analytics and the upload. Otherwise the user stays
            // in the popup flow with no message.
            if (isAdded) {

                TagManager mTagManager = TagManager.getInstance(WinePage.this);
                DataLayer dataLayer = mTagManager.getDataLayer();
                dataLayer.push(
                        DataLayer.mapOf(
                                "event", "addToCart",
                                "Event Category", "Cart",
                                "Event Action", "Add to Cart",
                                "Event Label", "Added to Cart :" + item.getProduct_id()+"-"+item.getQuantity(),
                                "Event Value",item.getQuantity()*item.getPricePerUnit(),
                                "ecommerce",
                                DataLayer.mapOf(
                                        "currencyCode", "SGD",
                                        "add",
                                        DataLayer.mapOf(
                                                "products",
                                                DataLayer.listOf(
                                                        DataLayer.mapOf(
                                                                "name", item.getTitle(),
                                                                "id", Integer.valueOf(item.getWine_id()),
                                                                "price", String.valueOf(item.getPricePerUnit()),
                                                                "brand", item.getWinery(),
                                                                "category", item.getType(),
                                                                "variant", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                                                "quantity", String.valueOf(item.getQuantity())
                                                        )
                                                )
                                        )
                                )
                        )



                );

                dataLayer.pushEvent(
                        GTMEvents.ADD_TO_CART,
                        DataLayer.mapOf(
                                "addtocart_step", "Complete",
                                "product_price", String.valueOf(item.getPricePerUnit()),
                                "product_id", item.getProduct_id(),
                                "product_vintage",item.getCartVintageModel().getOtherProductModel().getYear(),
                                "product_volume", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                "label_id", item.getCartVintageModel().getOtherProductModel().getVolume(),
                                "label_name", item.getTitle(),
                                "label_brand", item.getWinery(),
                                "label_type", item.getType(),
                                "label_region", item.getRegionCountry()));

                // The upload starts immediately, with no confirmation dialog in between, unlike
                // the Go to cart path of the add listener.
                UploadCart uploadCart = new UploadCart(WinePage.this);
                uploadCart.execute();
                uploadCart.setUploadCompleteListener(new UploadCart.OnUploadCompleted() {
                    @Override
                    public void setUploadComplete(int method ,String result) {

                        // Only status 200 opens the cart. The parsed response is stored in
                        // StaticDataStore before CartList starts, so CartList can read it. Any
                        // exception while storing it is dropped, and the user stays on this page.
                        if (method==200) {
                            try {
                                StaticDataStore.convertJsonToCartResponse(result);
                                startActivity(new Intent(getApplicationContext(), CartList.class));
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because Android accepts window features
        // only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Activity transitions need API 21. initActivityTransitions checks the level again itself.
        if (Build.VERSION.SDK_INT >= 21) {
            initActivityTransitions();
        }
        // The layout must be in place before findViewById below and before init binds its views.
        setContentView(R.layout.activity_wine_page);

        // Kept for listeners that need a Context after onCreate, such as the cart success dialog
        // and the update-mode CheckoutPopup.
        context=this;
        // preferenceUtils must exist before onNewIntent below, because the link branch reads the
        // login status through it.
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // The cart listeners and the buy click read and write the local cart through this database
        // handler.
        dbHandler = new DataBaseHandler(getApplicationContext());

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The launch intent goes through the same parser Android uses for later intents. It fills
        // wine_id, winery, wine_image and the other fields that the next lines and init read, so
        // moving it lower would leave them null when first used.
        onNewIntent(getIntent());

            // The header gets wine_image as its transition name, and the enter transition is held
            // until the image is dealt with. init resumes it when wine_image is null, when Picasso
            // reports an error, or when applyPalette runs after a successful load.
            ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), wine_image);
            supportPostponeEnterTransition();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The back icon and its click handler make the toolbar arrow behave like the system back
        // key.
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Starts with the winery from the intent, which is empty for link-opened pages. The detail
        // reply later sets the title to the server winery, adding the price when there is one.
        collapsingToolbarLayout.setTitle(winery);
        // A transparent expanded title colour keeps the text hidden while the toolbar is expanded,
        // so it shows only once the header collapses.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

        // Created before init, which sets every text typeface from it.
        typeface =new GetTypeface(getApplicationContext());
        // The rate-the-app prompt appears only when the page was opened with the tasting-note flag
        // and the stored count is exactly 5. Cancel and Rate now store 6, and Remind later stores
        // 4. Either value fails the equality test, so the prompt stays off until the count is back
        // at 5.
        if(isTastingNote) {
            if (preferenceUtils.getTastingNoteCount() == 5) {

                // The Handler is created on the main thread, so the delayed task runs there and
                // can show a dialog.
                final Handler handler = new Handler();
                // The prompt is delayed by POPUP_DISPLAY_LENGTH milliseconds (2000, that is 2 s)
                // after onCreate, and is not shown once the screen is closing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing())
                            return;

                        new SweetAlertDialog(WinePage.this, 6)
                                .setCustomImage(R.mipmap.ic_launcher)
                                .setConfirmText(getResources().getString(R.string.rate_now))
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setExtraText(getResources().getString(R.string.remind_later))
                                .setContentText(getResources().getString(R.string.rating_popup_text))
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                        preferenceUtils.setTastingNoteCount(6);
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        preferenceUtils.setTastingNoteCount(6);
                                        // Opens the app's own store listing through a market view
                                        // intent. The count is saved before leaving, so the prompt
                                        // stays off even if the user never comes back to this
                                        // dialog.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lannorix.epicurio")));
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .setExtraClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Remind later stores a value below 5. The prompt can
                                        // return only once the count reaches 5 again.
                                        preferenceUtils.setTastingNoteCount(4);
                                        sweetAlertDialog.cancel();
                                    }
                                })
                                .show();

                    }
                }, POPUP_DISPLAY_LENGTH);

            }
        }
        // init runs last because it needs the inflated layout, the intent fields and the typeface
        // object.
        init();

    }

    static final int POPUP_DISPLAY_LENGTH = 2000;

    /**
     * Binds the views and draws the header from the intent data. Then, only when a connection
     * exists, it requests suggestions and the full detail and attaches the save listener. The buy
     * and share listeners are attached inside the detail reply, so they exist only after a reply
     * that parses.
     */
    public void init(){
        cd = new ConnectionDetector(getApplicationContext());
        imgWine= (ImageView) findViewById(R.id.imgWine);
        txtWinery= (TextView) findViewById(R.id.txtWinery);
        txtColor=(TextView) findViewById(R.id.txtColor);
        wine_color=(ImageView) findViewById(R.id.imgColor);
        txtWineName=(TextView) findViewById(R.id.txtWineName);
        txtCountry= (TextView) findViewById(R.id.txtCountry);

        // With no image there is no Picasso callback to resume the postponed transition, so it is
        // resumed here.
        if (wine_image == null) supportStartPostponedEnterTransition();
        // The placeholder shows while loading and stays on error. On success the loaded bitmap
        // feeds a palette whose callback ends the postponed transition.
        Picasso.with(this).load(wine_image)
                .placeholder(R.mipmap.wine_default)
                .error(R.mipmap.wine_default)
                .into(imgWine, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The cast expects Picasso to have placed a BitmapDrawable in imgWine.
                        // Palette generation runs asynchronously and calls applyPalette when done.
                        Bitmap bitmap = ((BitmapDrawable) imgWine.getDrawable()).getBitmap();
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPalette(palette);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // On error the placeholder stays, and the transition resumes without any
                        // colour work.
                        supportStartPostponedEnterTransition();
                    }

                });


        // The header first shows the intent's values. Link-opened pages get empty strings here,
        // which the detail reply later replaces for winery and name only.
        txtColor.setText(wine_type);
        txtWinery.setText(winery);
        txtWineName.setText(wineName);
        txtCountry.setText(region_country);


        // Picks the type icon from the type id string. An id with no case, including the empty id
        // set for link-opened pages, gets the default red-wine icon. Two of the ids share the
        // sherry icon.
        switch (wine_typeID){
            case "29": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.sparkling_rose));
                break;
            case "28": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.sparkling_red));
                break;
            case "30": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.sparkling_white));
                break;
            case "33": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.spirits));
                break;
            case "34": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.fruit_spirit));
                break;
            case "27": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.white_wine));
                break;
            case "15": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.red_winee));
                break;
            case "26": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.rose_wine));
                break;
            case "40": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.sherry));
                break;
            case "32": wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.sherry));
                break;
            default:wine_color.setImageDrawable(getResources().getDrawable(R.mipmap.red_winee));
        }


        SuggestionPager=(ViewPager)findViewById(R.id.SuggestionPager);
        frameSuggList=(FrameLayout)findViewById(R.id.frameSuggList);

        btnAddToFav=(Button)findViewById(R.id.btnAddToFav);
        btnBuyThis=(Button)findViewById(R.id.btnBuyWine);
        btnAddComment=(Button)findViewById(R.id.btnAddComment);
        // Both buttons stay disabled until the detail reply arrives. Offline they stay disabled,
        // because only the connected branch enables them.
        btnAddToFav.setEnabled(false);
        btnBuyThis.setEnabled(false);
        txtPrice=(TextView)findViewById(R.id.txtPrice);
        ibShare=(ImageButton)findViewById(R.id.ibShare);
        txtGrape=(TextView)findViewById(R.id.txtGrape);
        txtAddRatingNote=(TextView)findViewById(R.id.txtAddRatingNote);
        txtGivenRating=(TextView)findViewById(R.id.txtGivenRating);
        txtMaxRating=(TextView)findViewById(R.id.txtMaxRating);

        txtFriendRating=(TextView)findViewById(R.id.txtFriendRating);
        txtGobalRating=(TextView)findViewById(R.id.txtGobalRating);
        txtFriendHead = (TextView) findViewById(R.id.txtFriendHeading);
        txtGlobalHead = (TextView) findViewById(R.id.txtGlobalHeading);
        txtRightFRating = (TextView) findViewById(R.id.txtRightRating);
        txtRightGRating = (TextView) findViewById(R.id.txtGlobalRightRating);
        txtGlobal100 = (TextView) findViewById(R.id.txtGlobal100);
        txt100 = (TextView) findViewById(R.id.txt100);
        txtSimilarWine =(TextView) findViewById(R.id.txtSimilarWine);
        txtYear = (TextView)findViewById(R.id.txtYear);
        txtVintageHeading=(TextView)findViewById(R.id.txtVintageHeading);
        txtCommentHeading=(TextView)findViewById(R.id.txtCommentHeading);
        wine_color=(ImageView) findViewById(R.id.imgColor);

        relativeWineGrape= (RelativeLayout) findViewById(R.id.linearWineGrape);
        relativeSeekRating= (RelativeLayout) findViewById(R.id.relativeSeekRating);

        // Every label gets its face from the GetTypeface instance built in onCreate. These fields
        // must be loaded before init runs.
        txtPrice.setTypeface(typeface.DinProMedium);
        txtYear.setTypeface(typeface.HelveticaneueMedium);
        txtWineName.setTypeface(typeface.DinProMedium);
        txtWinery.setTypeface(typeface.DinProMedium);
        txtColor.setTypeface(typeface.DinProRegular);
        txtGrape.setTypeface(typeface.DinProRegular);
        txtCountry.setTypeface(typeface.DinProRegular);

        txtAddRatingNote.setTypeface(typeface.HelveticaBold);
        txtGivenRating.setTypeface(typeface.RobotoMedium);
        txtMaxRating.setTypeface(typeface.RobotoMedium);
        txtFriendHead.setTypeface(typeface.HelveticaBold);
        txtGlobalHead.setTypeface(typeface.HelveticaBold);
        txtFriendRating.setTypeface(typeface.DinProBold);
        txtGobalRating.setTypeface(typeface.DinProBold);

        txtRightFRating.setTypeface(typeface.HelveticaneueLight);
        txtRightGRating.setTypeface(typeface.HelveticaneueLight);
        txtGlobal100.setTypeface(typeface.DinProMedium);
        txt100.setTypeface(typeface.DinProMedium);

        btnAddToFav.setTypeface(typeface.DinProMedium);
        btnBuyThis.setTypeface(typeface.DinProMedium);
        btnAddComment.setTypeface(typeface.DinProMedium);
        txtCommentHeading.setTypeface(typeface.DinProRegular);
        txtVintageHeading.setTypeface(typeface.DinProRegular);
        txtSimilarWine.setTypeface(typeface.DinProRegular);


        // Both lists stack vertically. The comments list gets its divider here, while the vintage
        // list gets its divider only inside the detail reply.
        rvVintage = (RecyclerView)findViewById(R.id.listVintage);
        rvComments = (RecyclerView)findViewById(R.id.listComments);
        rvComments.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvVintage.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvComments.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.wine_list_divider)));




        // Tapping the rating area and the comment button do the same thing. A signed-in user goes
        // to TastingNote with the image, the "wineDetail" source marker and the wine id. A guest
        // gets the login prompt instead.
        relativeSeekRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!preferenceUtils.getIsGuest()) {
                    Intent i = new Intent(WinePage.this, TastingNote.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("wineImage",wine_image);
                    i.putExtra("requestFrom","wineDetail");
                    i.putExtra("wineID", wine_id);
                    startActivity(i);
                }else{
                    new SweetAlertDialog(WinePage.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Login clears the stored credentials, opens LoginActivity and
                                    // finishes this page, so coming back from login does not
                                    // return here.
                                    PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                                    preferenceUtils.clearCredentials();
                                    Intent in = new Intent(WinePage.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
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
        // Same action as the rating area: signed-in users open TastingNote, and guests get the
        // same login prompt.
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!preferenceUtils.getIsGuest()) {
                    Intent i = new Intent(WinePage.this, TastingNote.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("wineImage",wine_image);
                    i.putExtra("requestFrom","wineDetail");
                    i.putExtra("wineID", wine_id);
                    startActivity(i);
                }else{
                    new SweetAlertDialog(WinePage.this, SweetAlertDialog.WARNING_TYPE)
                            .setContentText(getResources().getString(R.string.guest_warning))
                            .setCancelText(getResources().getString(R.string.cancel))
                            .setConfirmText(getResources().getString(R.string.login))
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                                    preferenceUtils.clearCredentials();
                                    Intent in = new Intent(WinePage.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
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

        // Offline, only a warning appears. Suggestions, detail and the save listener are all
        // skipped, and the buy and save buttons stay disabled.
        if (cd.isConnectingToInternet()) {

            loadSuggestion();
            // The detail request runs for wine_id, and its reply comes back through the listener
            // attached below.
            final WinePageAsync winePageAsync=new WinePageAsync(wine_id,getApplicationContext());
            winePageAsync.execute();
            winePageAsync.setWinePageCompleteListener(new WinePageAsync.OnWinePageCompleted() {
                @Override
                public void setWinePageComplete(final String result) {
                    // All of the reply handling sits in one try block. A parse failure or any
                    // other exception is logged and skips everything after it, but the buttons
                    // enabled just below stay enabled.
                    try{

                        btnAddToFav.setEnabled(true);
                        btnBuyThis.setEnabled(true);
                        progressBar.setVisibility(View.GONE);

                        ObjectMapper objectMapper = new ObjectMapper();
                        // With ObjectMapper defaults, Jackson rejects JSON properties the model
                        // class does not declare, unless that class is set up otherwise. Such a
                        // failure lands in the catch at the end.
                        final WineDetailModel wineDetailModel = objectMapper.readValue(result, WineDetailModel.class);

                        Log.e("WinePage", "Mapping:"+wineDetailModel);
                        Log.e("WinePage", "product_id +"+wineDetailModel.getProduct_id()+ "\n Wine_ID- "+wineDetailModel.getId());

                        // Logs the label view once the details are known, using the data layer
                        // that onStart fetched.
                        mDataLayer.pushEvent(
                                GTMEvents.VIEW_LABEL,
                                DataLayer.mapOf(
                                        "label_url", wineDetailModel.getUrl(),
                                        "label_availability", wineDetailModel.getAvailable_in_country(),
                                        "label_id", wineDetailModel.getId(),
                                        "label_brand", wineDetailModel.getName(),
                                        "label_name", wineDetailModel.getTitle(),
                                        "label_type", wineDetailModel.getType(),
                                        "label_region", wineDetailModel.getRegion()));

                        // The server picture replaces the intent image, and in_stock is stored for
                        // the save events.
                        wine_image=wineDetailModel.getPicture();
                        in_stock = wineDetailModel.isIn_stock();

                        // The picture is loaded again unless it equals the "abc.abc" marker that
                        // link-opened pages use. A failed load keeps the current image and does
                        // nothing more.
                        if (!"abc.abc".equals(wine_image)) {
                            Picasso.with(getApplicationContext()).load(wine_image)
                                    .placeholder(R.mipmap.wine_default)
                                    .error(R.mipmap.wine_default)
                                    .into(imgWine, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    Bitmap bitmap = ((BitmapDrawable) imgWine.getDrawable()).getBitmap();
                                    Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            applyPalette(palette);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                }

                            });
                        }


                        // Server winery and name fill the header only when the intent gave none.
                        // Link-opened pages set both to empty strings, so they always take the
                        // server values.
                        if (winery == null || (winery != null && winery.isEmpty())) {
                            txtWinery.setText(wineDetailModel.getWinery());
                        }
                        if (wineName == null || (wineName != null && wineName.isEmpty())) {
                            txtWineName.setText(wineDetailModel.getName());
                        }

                        // The grape row becomes visible only for a non-empty grape string. The
                        // text is set either way.
                        if(!wineDetailModel.getGrapes().isEmpty()){
                            relativeWineGrape.setVisibility(View.VISIBLE);
                        }

                        txtGrape.setText(wineDetailModel.getGrapes());


                        // These checks only raise a status to saved. An unsaved reply leaves the
                        // initial value of 1 in place.
                        if (wineDetailModel.isFavourite()){
                            favStatus = 2;
                        }

                        if (wineDetailModel.isCellar()){
                            cellarStatus = 2;
                        }

                        btnAddToFav.setText(getResources().getString(R.string.save));
                        // Share is wired only after the reply arrives. It sends the shop's wine
                        // address built from wine_id as the text and the winery as the subject,
                        // and only while online; offline it shows the no-internet message instead.
                        ibShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(cd.isConnectingToInternet()){
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String shareText = "https://wineshop.example/wine/"+wine_id;
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                String shareBody = winery;
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }else{
                                    new SweetAlertDialog(WinePage.this)
                                            .setTitleText(getResources().getString(R.string.no_internet_msg)).show();
                                }
                        }
                        });

                        // A price of 0 hides the price text, titles the toolbar with the winery
                        // alone, and labels the buy button out of stock. Otherwise the price text
                        // is the price, a space and the currency, and the title joins winery and
                        // price with " | ".
                        if(wineDetailModel.getPrice()!=0) {

                            txtPrice.setText(String.valueOf(wineDetailModel.getPrice()) +" "+ wineDetailModel.getCurrency());
                            collapsingToolbarLayout.setTitle(wineDetailModel.getWinery() + " | " +wineDetailModel.getPrice() +" "+ wineDetailModel.getCurrency());
                        } else{
                            collapsingToolbarLayout.setTitle(wineDetailModel.getWinery());
                            txtPrice.setVisibility(View.INVISIBLE);
                            btnBuyThis.setText(getResources().getString(R.string.out_of_stock).toUpperCase());
                        }


                        // The year label appears only for a non-empty year.
                        if(!wineDetailModel.getYear().isEmpty()){
                            txtYear.setText(wineDetailModel.getYear());
                            txtYear.setVisibility(View.VISIBLE);
                        }

                        // Appending "" turns the numeric ratings into text for setText.
                        txtFriendRating.setText(wineDetailModel.getFriend_rating() + "");
                        txtGobalRating.setText(wineDetailModel.getWorld_rating() + "");


                        // A count above 1 takes the plural: 0 gives "0 rating", 1 gives "1
                        // rating", 4 gives "4 ratings". The world count below follows the same
                        // rule.
                        if(wineDetailModel.getFriend_rating_count()>1){
                            txtRightFRating.setText(wineDetailModel.getFriend_rating_count() + " ratings");
                        }
                        else{
                            txtRightFRating.setText(wineDetailModel.getFriend_rating_count() + " rating");

                        }
                        if(wineDetailModel.getWorld_rating_count()>1){
                            txtRightGRating.setText(wineDetailModel.getWorld_rating_count() + " ratings");
                        }else {
                            txtRightGRating.setText(wineDetailModel.getWorld_rating_count() + " rating");
                        }
                        // The buy label comes from two flags. A wine not sold in-app gets the
                        // request-price style, in smaller mixed-case text when it is in stock and
                        // its third-party address is not the empty string, and in upper case
                        // otherwise. A wine sold in-app and in stock says add to cart. A wine sold
                        // in-app but out of stock says request price.
                        if (!wineDetailModel.isBuy_with_epicurio()){
                            if(wineDetailModel.isIn_stock() && !"".equals(wineDetailModel.getThird_party_url())){
                                btnBuyThis.setText(getResources().getString(R.string.request_price));
                                btnBuyThis.setTextSize(12);
                                btnBuyThis.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_add_to_fav_bg));
                                btnBuyThis.setTextColor(getResources().getColor(R.color.yellow_tab));
                            }else{
                                btnBuyThis.setText(getResources().getString(R.string.request_price).toUpperCase());
                                btnBuyThis.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_add_to_fav_bg));
                                btnBuyThis.setTextColor(getResources().getColor(R.color.yellow_tab));
                            }
                        }
                        else if(wineDetailModel.isIn_stock()){
                                if(wineDetailModel.getOther_products_of_wine().size() != 0){

                                }
                                btnBuyThis.setText(getResources().getString(R.string.add_to_cart).toUpperCase());

                        }else {
                            btnBuyThis.setText(getResources().getString(R.string.request_price).toUpperCase());
                            btnBuyThis.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_add_to_fav_bg));
                            btnBuyThis.setTextColor(getResources().getColor(R.color.yellow_tab));
                        }

                        // The reply listener runs once per init, so the vintage list receives one
                        // divider.
                        rvVintage.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.address_divider)));

                        // The vintage list is built from the stores and the other products of the
                        // wine. With no stores it is hidden, even if other products exist.
                        if (!wineDetailModel.getStores().isEmpty()){
                            WineVintageAdapter vintageAdapter=new WineVintageAdapter(WinePage.this, wineDetailModel.getStores(), wineDetailModel.getOther_products_of_wine());
                            rvVintage.setAdapter(vintageAdapter);
                        } else{
                            rvVintage.setVisibility(View.GONE);
                        }
                        // An empty comment list hides the comments view instead of showing an
                        // empty list.
                        if(!wineDetailModel.getComments().isEmpty()){
                            WineCommentsAdapter commentsAdapter=new WineCommentsAdapter(WinePage.this, wineDetailModel.getComments());
                            rvComments.setAdapter(commentsAdapter);
                        }else{
                            rvComments.setVisibility(View.GONE);
                        }


                        // The buy click uses the model parsed in this reply, so it always works on
                        // the details loaded by this page.
                        btnBuyThis.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Step1 is logged for every tap, guests included, before the guest
                                // check.
                                Log.e("WinePage", "product_id- "+wineDetailModel.getProduct_id()+ "\n Wine_ID- "+wineDetailModel.getWine_id());
                                mDataLayer.pushEvent(

                                        GTMEvents.INITIATE_ADD_TO_CART,
                                        DataLayer.mapOf(
                                                "addtocart_step", "Step1-OpenPopup",
                                                "product_price", String.valueOf(wineDetailModel.getPrice()),
                                                "product_id", wineDetailModel.getProduct_id(),
                                                "label_id",  wineDetailModel.getWine_id(),
                                                "label_name", wineDetailModel.getTitle(),
                                                "label_brand", wineDetailModel.getName(),
                                                "label_type", wineDetailModel.getType(),
                                                "label_region", wineDetailModel.getRegion()));

                                // Guests only see the login prompt. Signed-in users pass through
                                // up to three checks below, which are separate if statements
                                // rather than one else chain.
                                if(!preferenceUtils.getIsGuest()){
                                    // Stays 0.0 unless the in-app path below finds a non-zero
                                    // price.
                                    Double price=0.0;

                                    Log.e("==Wine Page==", "buy_with_epicurio "+wineDetailModel.isBuy_with_epicurio()+
                                            "\n third_party_url "+wineDetailModel.getThird_party_url()+ "\n in_stock= "+
                                            wineDetailModel.isIn_stock()+ "\n price "+wineDetailModel.getPrice());

                                    // Every out-of-stock wine reaches RequestPrice through the
                                    // first or the third clause, whatever its in-app flag.
                                    if (((!wineDetailModel.isBuy_with_epicurio()) && (!wineDetailModel.isIn_stock()))
                                            || ((!wineDetailModel.isIn_stock())&&(wineDetailModel.getPrice() == 0))
                                            || ((wineDetailModel.isBuy_with_epicurio())&&(!wineDetailModel.isIn_stock()))
                                            || ("".equals(wineDetailModel.getThird_party_url())&&(wineDetailModel.getThird_party_url() == null))){

                                        Log.e("==Wine Page==", "Request Price called");
                                        RequestPrice(wine_id);

                                    }

                                    // Sold in-app and in stock: with a non-zero price and at least
                                    // one variant, the cart popups open; otherwise it asks for a
                                    // price.
                                    if(wineDetailModel.isBuy_with_epicurio() && wineDetailModel.isIn_stock()) {
                                       //checkout open pop
                                        Log.e("==Wine Page==", "buy true,in_stock true");
                                        if (wineDetailModel.getPrice() != 0 && wineDetailModel.getOther_products_of_wine().size()>0) {
                                            price = Double.valueOf(wineDetailModel.getPrice());

                                            // position -1 and previous_id 0 mean no variant of
                                            // this wine is in the cart yet. current_quantity
                                            // starts at 1 but is only used once a match is found.
                                            int position=-1;
                                            int previous_id=0,current_quantity=1;
                                            List<CartVintageModel> vintageModelList=new ArrayList<>();
                                            // Wraps each variant as an unselected CartVintageModel
                                            // and checks the cart for its id. If several variants
                                            // are already in the cart, the last one found wins:
                                            // for ids 11 and 12 both in the cart, previous_id ends
                                            // as 12, position as 1 and current_quantity as the
                                            // stored quantity of 12.
                                            for(int i =0;i<wineDetailModel.getOther_products_of_wine().size();i++){
                                                vintageModelList.add(new CartVintageModel(wineDetailModel.getOther_products_of_wine().get(i),false));
                                               if (dbHandler.checkIfItemExistInCart(Integer.parseInt(wineDetailModel.getOther_products_of_wine().get(i).getId()))){
                                                   previous_id=Integer.parseInt(wineDetailModel.getOther_products_of_wine().get(i).getId());
                                                   current_quantity=dbHandler.getParticularItemQuantity(String.valueOf(previous_id));
                                                   position=i;
                                               }
                                            }

                                            CartModel item;
                                            // previous_id 0 is read as no match, so a variant
                                            // whose id is 0 is treated as not in the cart.
                                            if(previous_id!=0) {

                                                // Region and country are joined with a dash, so
                                                // Rioja and Spain give "Rioja-Spain". The item
                                                // carries the stored quantity and only the variant
                                                // found in the cart.
                                                item=new CartModel(wineDetailModel.getWinery(),
                                                        wineDetailModel.getTitle(), wineDetailModel.getRegion() + "-" + wineDetailModel.getCountry(),
                                                        wineDetailModel.getYear(), wineDetailModel.getCurrency(), wineDetailModel.getCurrency_sign(),
                                                        "2", wineDetailModel.getPicture(), wineDetailModel.getVolume(), wineDetailModel.getType(), wineDetailModel.getType_id(),
                                                        current_quantity,Integer.parseInt(wineDetailModel.getWine_id()),Integer.parseInt(wineDetailModel.getProduct_id()), price,vintageModelList.get(position));

                                                // Update mode: no checkout listener is passed. The
                                                // add listener writes with the popup's isUpdate flag
                                                // and, on success, shows a title made of the update
                                                // string plus "d". It pushes no analytics and does
                                                // no upload.
                                                checkoutPopup = new CheckoutPopup(context, item, true, null, new CheckoutPopup.OnAddToCartListener() {
                                                    @Override
                                                    public void addToCart(View v, CartModel item, boolean isUpdate) {
                                                        boolean isAdded=dbHandler.addToCartItem(item,isUpdate);
                                                        Log.e("WinePage","After Add-> \n product_id- "+String.valueOf(item.getProduct_id())+"\n Wine_ID- "+item.getWine_id());
                                                        if(isAdded){
                                                            new SweetAlertDialog(WinePage.this, SweetAlertDialog.SUCCESS_TYPE)
                                                                    .setTitleText(getResources().getString(R.string.update)+"d")
                                                                    .show();
                                                        }
                                                    }
                                                });
                                                checkoutPopup.show(btnBuyThis);

                                            }else {

                                                // New purchase: quantity 0 and the full variant list
                                                // go to ChooseVintage, whose next step is
                                                // nextListener.
                                                item=new CartModel(wineDetailModel.getWinery(),
                                                        wineDetailModel.getTitle(), wineDetailModel.getRegion() + "-" + wineDetailModel.getCountry(),
                                                        wineDetailModel.getYear(), wineDetailModel.getCurrency(), wineDetailModel.getCurrency_sign(),
                                                        "2", wineDetailModel.getPicture(), wineDetailModel.getVolume(), wineDetailModel.getType(), wineDetailModel.getType_id(),
                                                        0,Integer.parseInt(wineDetailModel.getWine_id()),Integer.parseInt(wineDetailModel.getProduct_id()), price,vintageModelList);

                                                chooseVintage = new ChooseVintage(WinePage.this, item, nextListener);
                                                chooseVintage.show(btnBuyThis);
                                            }
                                        }
                                        else{
                                            // Sold in-app and in stock, but with no price or no
                                            // variants, the wine falls back to a price request.
                                            RequestPrice(wine_id);
                                        }
                                    }
                                    // An in-stock wine not sold in-app ends in a price request
                                    // whichever way the third-party address test goes.
                                    if(!wineDetailModel.isBuy_with_epicurio() && wineDetailModel.isIn_stock()){
                                        Log.e("==Wine Page==","buy_withEpi false, in stock true");
                                        if(!"".equals(wineDetailModel.getThird_party_url()) && !"null".equals(wineDetailModel.getThird_party_url())) {
                                            RequestPrice(wine_id);
                                        }else{
                                            RequestPrice(wine_id);
                                        }
                                    }
                                }else{
                                    // Same guest prompt as the tasting-note actions. Login clears
                                    // credentials and closes this page.
                                    new SweetAlertDialog(WinePage.this, SweetAlertDialog.WARNING_TYPE)
                                            .setContentText(getResources().getString(R.string.guest_warning))
                                            .setCancelText(getResources().getString(R.string.cancel))
                                            .setConfirmText(getResources().getString(R.string.login))
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                                                    preferenceUtils.clearCredentials();
                                                    Intent in = new Intent(WinePage.this, LoginActivity.class);
                                                    startActivity(in);
                                                    finish();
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

                    }catch (Exception e){
                        Log.e("WinePage","Exception:"+e.getMessage());
                    }
                }
            });

            // The save listener is attached as soon as the request starts, but the button is only
            // enabled once the detail reply arrives.
            btnAddToFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Logged before the guest check, so guest taps are counted too. The stock text
                    // and the wine id fill the label fields.
                    mDataLayer.pushEvent(

                            GTMEvents.INITIATE_SAVE_IT,
                            DataLayer.mapOf(
                                    "saveit_source", "Label Page",
                                    "label_id", in_stock?"In-Stock":"Not In-Stock",
                                    "label_name", wine_id,
                                    "label_brand", wineName,
                                    "label_type", wine_type,
                                    "label_region", region_country));

                    PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                    if(!preferenceUtils.getIsGuest()){
                        // The popup gets the current favourite and cellar statuses and three
                        // callbacks: wish list, cellar, and other lists.
                        AddToListPopup addToListPopup=new AddToListPopup(WinePage.this, favStatus, cellarStatus, new AddToListPopup.OnWishListListener() {
                            @Override
                            public void wishListClick(View v) {
                                // Status 1 adds and 2 removes. The status flips only when the
                                // server answers 200, so a failed call leaves it unchanged and the
                                // next tap tries the same action again.
                                switch (favStatus){
                                    case 1:
                                        mDataLayer.pushEvent(

                                                GTMEvents.SAVED_IT,
                                                DataLayer.mapOf(
                                                        "saveit_type", "WhishList",
                                                        "saveit_source", "Label Page",
                                                        "label_id", in_stock?"In-Stock":"Not In-Stock",
                                                        "label_name", wine_id,
                                                        "label_brand", wineName,
                                                        "label_type", wine_type,
                                                        "label_region", region_country));

                                        final AddToFavAsync addToFav=new AddToFavAsync(WinePage.this, wine_id);
                                        addToFav.execute();
                                        addToFav.setMyTaskCompleteListener(new AddToFavAsync.OnAddFavCompleted() {
                                            @Override
                                            public void setMyTaskComplete(String result) {
                                                // The favourite tasks report their result as a
                                                // string compared with "200". The cellar tasks below
                                                // report an Integer compared with 200.
                                                if("200".equals(result)) {
                                                    favStatus = 2;

                                                    TagManager mTagManager = TagManager.getInstance(WinePage.this);
                                                    DataLayer dataLayer = mTagManager.getDataLayer();
                                                    dataLayer.push(
                                                            DataLayer.mapOf(
                                                                    "event", "addToFav",
                                                                    "Event Category", "Feed",
                                                                    "Event Action", "Add to Fav",
                                                                    "Event Label", "Added to Fav: " + wine_id
                                                            )
                                                    );
                                                }
                                            }
                                        });
                                        break;

                                    // Removing pushes no SAVED_IT event, only the Tag Manager
                                    // record after a 200 reply.
                                    case 2:
                                        RemoveFromFavAsync removeFromFav=new RemoveFromFavAsync(WinePage.this,wine_id);
                                        removeFromFav.execute();
                                        removeFromFav.setMyTaskCompleteListener(new RemoveFromFavAsync.OnRemoveFavCompleted() {
                                            @Override
                                            public void setMyTaskComplete(String result) {
                                                if("200".equals(result)) {
                                                    favStatus = 1;

                                                    TagManager mTagManager = TagManager.getInstance(WinePage.this);
                                                    DataLayer dataLayer = mTagManager.getDataLayer();
                                                    dataLayer.push(
                                                            DataLayer.mapOf(
                                                                    "event", "removeFromFav",
                                                                    "Event Category", "Feed",
                                                                    "Event Action", "Remove from Fav",
                                                                    "Event Label", "Remove from Favourite: " + wine_id
                                                            )
                                                    );
                                                }
                                            }
                                        });


                                        break;
                                }
                            }
                        }, new AddToListPopup.OnCellarListener() {
                            @Override
                            public void cellarClick(View v) {
                                // The cellar toggle follows the same rule as favourites: 1 adds, 2
                                // removes, and the status flips only on a 200 reply.
                                switch (cellarStatus){
                                    case 1:

                                        mDataLayer.pushEvent(

                                                GTMEvents.SAVED_IT,
                                                DataLayer.mapOf(
                                                        "saveit_type", "Cellar",
                                                        "saveit_source", "Label Page",
                                                        "label_id", in_stock?"In-Stock":"Not In-Stock",
                                                        "label_name", wine_id,
                                                        "label_brand", wineName,
                                                        "label_type", wine_type,
                                                        "label_region", region_country));

                                        final AddToCellarAsync addToCellar=new AddToCellarAsync(WinePage.this, wine_id);
                                        addToCellar.execute();
                                        addToCellar.setAddToCellarCompleteListener(new AddToCellarAsync.OnAddToCellarCompleted() {
                                            @Override
                                            public void setAddToCellarComplete(Integer result) {
                                                if (result==200) {
                                                    TagManager mTagManager = TagManager.getInstance(WinePage.this);
                                                    DataLayer dataLayer = mTagManager.getDataLayer();
                                                    dataLayer.push(
                                                            DataLayer.mapOf(
                                                                    "event", "addToCellar",
                                                                    "Event Category", "Feed",
                                                                    "Event Action", "Add to Cellar",
                                                                    "Event Label", "Added to Cellar: " + wine_id
                                                            )
                                                    );
                                                    // Set after the analytics push. Both happen only
                                                    // when the cellar add succeeded.
                                                    cellarStatus = 2;
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        RemoveCellarAsync removeCellar=new RemoveCellarAsync(WinePage.this, wine_id);
                                        removeCellar.execute();
                                        removeCellar.setRemoveCellarCompleteListener(new RemoveCellarAsync.OnRemoveCellarCompleted() {
                                            @Override
                                            public void setRemoveCellarComplete(Integer result) {
                                                if (result==200) {
                                                    TagManager mTagManager = TagManager.getInstance(WinePage.this);
                                                    DataLayer dataLayer = mTagManager.getDataLayer();
                                                    dataLayer.push(
                                                            DataLayer.mapOf(
                                                                    "event", "removeFromCellar",
                                                                    "Event Category", "Feed",
                                                                    "Event Action", "Remove from Cellar",
                                                                    "Event Label", "Remove from Cellar: " + wine_id
                                                            )
                                                    );

                                                    // Back to not saved, so the next cellar tap adds the
                                                    // wine again.
                                                    cellarStatus = 1;
                                                }
                                            }
                                        });
                                        break;
                                }

                            }
                        }, new AddToListPopup.OnYourListListener() {
                            @Override
                            public void yourListClick(View b) {

                                // Choosing another list logs the save event and hands over to
                                // MyWineList with the wine id. The list itself is chosen there,
                                // not here.
                                mDataLayer.pushEvent(

                                        GTMEvents.SAVED_IT,
                                        DataLayer.mapOf(
                                                "saveit_type", "OtherList",
                                                "saveit_source", "Label Page",
                                                "label_id", in_stock?"In-Stock":"Not In-Stock",
                                                "label_name", wine_id,
                                                "label_brand", wineName,
                                                "label_type", wine_type,
                                                "label_region", region_country));

                                Intent intent=new Intent(getApplicationContext(),MyWineList.class);
                                intent.putExtra("wine_id",wine_id);
                                startActivity(intent);
                            }
                        });

                        // The popup is anchored to the save button.
                        addToListPopup.show(btnAddToFav);

                    }else{
                        new SweetAlertDialog(WinePage.this, SweetAlertDialog.WARNING_TYPE)
                                .setContentText(getResources().getString(R.string.guest_warning))
                                .setCancelText(getResources().getString(R.string.cancel))
                                .setConfirmText(getResources().getString(R.string.login))
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        PreferenceUtils preferenceUtils = new PreferenceUtils(getApplicationContext());
                                        preferenceUtils.clearCredentials();
                                        Intent in = new Intent(WinePage.this, LoginActivity.class);
                                        startActivity(in);
                                        finish();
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


        } else {
            // Offline warning. Nothing is scheduled to retry, so the page stays in its header-only
            // state.
            new SweetAlertDialog(WinePage.this, SweetAlertDialog.WARNING_TYPE)
                    .setContentText(getResources().getString(R.string.no_internet_msg)).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Accepts two kinds of intent: a VIEW intent with data from a link, or an intent with
        // extras from inside the app. onCreate calls it directly with the launch intent, and
        // Android calls it for later intents; in that later case only the fields change, and
        // nothing here redraws the page.
        String action = intent.getAction();
        String data = intent.getDataString();

        // opened from a wine link: the wine id is the last path segment
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // The id is everything after the last slash, so a data string ending in "/wine/4512"
            // gives "4512". With no slash, lastIndexOf returns -1 and the whole string is used.
            wine_id = data.substring(data.lastIndexOf("/") + 1);

            Log.e("WineDetail","wine id- "+wine_id);
            isDefaultBack=false;
            // The header fields are blanked so the detail reply supplies them. wine_image gets the
            // marker string rather than null, so init still hands it to Picasso and the transition
            // resumes through Picasso's callbacks.
            winery="";
            wineName="";
            wine_type="";
            wine_typeID="";
            wine_image="abc.abc";
            region_country="";

            // A signed-out user opening a link is sent to login with the back stack cleared.
            // finish only schedules the close, so onCreate still carries on into init.
            if(!preferenceUtils.getLoginStatus()){
                Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
            }


        } else {
            // Any intent that is not a VIEW with data must carry extras. getExtras returns null
            // when there are none, and the next line would then throw.
            Bundle extra=intent.getExtras();
            isDefaultBack=extra.getBoolean("DEFAULT_BACK");
            wine_id=extra.getString("WINE_ID");
            winery=extra.getString("WINERY");
            wineName=extra.getString("WINE_NAME");
            wine_type=extra.getString("TYPE");
            wine_typeID =extra.getString("TYPE_ID");
            wine_image=extra.getString("WINE_IMAGE");
            region_country=extra.getString("REGION_COUNTRY");
            // Read as an object and converted to a string, so either a boolean true or the string
            // "true" in any letter case sets the flag. Any other value clears it.
            if(extra.get("IS_TASTING")!=null){
                isTastingNote=Boolean.parseBoolean(String.valueOf(extra.get("IS_TASTING")));
            }
        }
    }

    /* Swallows NullPointerException thrown while dispatching touch events */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false reports the touch as not consumed. Only NullPointerException is caught,
        // so other exceptions still propagate.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initActivityTransitions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Slide is used for both entering and returning. Excluding the status bar background
            // keeps it in place while the content slides.
            Slide transition = new Slide();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition);
        }
    }

    /**
     * Runs only after a palette has been generated from a loaded image. Both scrim colours come
     * from the purple resource, and the postponed enter transition is resumed last.
     */
    private void applyPalette(Palette palette) {
        int primaryDark = getResources().getColor(R.color.purple);
        int primary = getResources().getColor(R.color.purple);
        collapsingToolbarLayout.setContentScrimColor(primary);
        collapsingToolbarLayout.setStatusBarScrimColor(primaryDark);
        supportStartPostponedEnterTransition();
    }

    /**
     * Fetches suggestions for wine_id and fills the pager. A reply with zero items hides the whole
     * suggestion frame, while a parse failure only logs and leaves the frame as laid out.
     */
    public void loadSuggestion(){



        final WineSuggestions wineSuggestions=new WineSuggestions(wine_id,getApplicationContext());
        wineSuggestions.execute();
        wineSuggestions.setWineSuggestionsListener(new WineSuggestions.OnWineSuggestionsCompleted() {
            @Override
            public void setWineSuggestionsComplete(String result) {
                try{

                    ObjectMapper objectMapper = new ObjectMapper();
                    // The TypeReference keeps the list's element type, so Jackson builds
                    // WineSuggestionModel objects rather than plain maps.
                    final List<WineSuggestionModel> wineSuggestion=objectMapper.readValue(result, new TypeReference<List<WineSuggestionModel>>(){});

                    ViewPagerAdapter adapter = new ViewPagerAdapter(WinePage.this, wineSuggestion);
                    SuggestionPager.setAdapter(adapter);

                    // The adapter is set before the count check, so an empty pager is attached and
                    // then hidden with its frame.
                    if (adapter.getCount()==0) frameSuggList.setVisibility(View.GONE);

                    Log.e("WinePage", "wineSuggestion size- "+String.valueOf(wineSuggestion.size()));
                }catch(Exception e){
                    Log.e("WinePage", String.valueOf(e.getMessage()));
                }
            }
        });

    }
    /**
     * Sends a price request tagged "Request Price" for the given id. Only a 200 reply shows the
     * confirmation, and other results give no feedback. The parameter hides the field of the same
     * name, and the callers here pass that field.
     */
    public void RequestPrice(String wine_id){
        RequestPriceAsync requestPriceAsync=new RequestPriceAsync(WinePage.this,wine_id,"Request Price");
        requestPriceAsync.execute();
        requestPriceAsync.setRequestPriceListener(new RequestPriceAsync.OnRequestCompleted() {
            @Override
            public void setRequestComplete(int result) {
                if (result==200) {
                    new SweetAlertDialog(WinePage.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText(getResources().getString(R.string.request_price_msg)).show();
                }
            }
        });
    }

    /**
     * The PersistableBundle variants are called only for activities declared to persist across
     * reboots. Both overrides just pass through to the superclass.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Fetched on every start, which gives the listeners a data layer before the user can tap.
        // The page view is pushed each time the page becomes visible again, not only on first
        // open.
        mDataLayer = TagManager.getInstance(this).getDataLayer();
        Log.e("WineList","OnStart"+mDataLayer);

        mDataLayer.pushEvent(
                GTMEvents.VIEW_PAGE,
                DataLayer.mapOf(
                        "page_type", "HOME",
                        "page_title", SCREEN_NAME,
                        "page_country", "SG"));
    }

}
