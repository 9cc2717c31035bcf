/*
 * Lets the user choose how to pay (CreditCard, Chartered, Paypal or COD) and pick or add a saved
 * card before moving on to Checkout. onCreate sets up Braintree with the client token from
 * StaticDataStore and starts GetSavedCard, which fills cardList from the server. Each option row
 * checks its own box, clears the others and records the choice in the PaymentMethod field. The
 * next-step button then stores a PaymentArguement in StaticDataStore and opens Checkout. Paypal
 * takes a detour through Braintree and resumes in onActivityResult, and cards from AddNewCard come
 * back there too, under request code 2.
 */
package lannorix.epicurio;

import ModelClasses.CreditCardArguements;
import ModelClasses.PaymentArguement;

import adapterClasses.CreditCardAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braintreepayments.api.Braintree;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import controller.DataBaseHandler;
import controller.GlobalClass;
import controller.PreferenceUtils;

import customDialog.SweetAlertDialog;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ConnectionDetector;
import utilities.GTMEvents;
import utilities.GetTypeface;
import utilities.StaticDataStore;

public class PaymentMethod extends AppCompatActivity {

	RelativeLayout relativeCardList, relativeCreditCard, relativeChartered,
			relativePaypal, relativeCOD;
	Button btnBack, btnCancel, btnNextCheckout, btnAddNewCard, btnAndroidPay;
	CheckBox cbCreditCard, cbChartered, cbPaypal, cbCOD;

	ListView listCard;
	/**
	 * Message shown in the toast when the saved-card request does not end with status 200.
	 */
	String ProblemOccured;
	TextView txtTitle;
	GetTypeface typeface;

	/**
	 * Holds "CreditCard", "Chartered", "Paypal", "COD" or the empty string until a row is chosen;
	 * the empty string makes the next-step button show a warning. It shares the class name, so
	 * PaymentMethod.this still means the activity.
	 */
	String PaymentMethod = "";

	/**
	 * Backing list for the card adapter. Both GetSavedCard and onActivityResult append to it, so
	 * both adapters built below read the same list.
	 */
	ArrayList<CreditCardArguements> cardList;

	CreditCardAdapter adapter;
	/**
	 * Card sent to Checkout for card-based methods. It is set by a tap on a list row or by a newly
	 * added card; null blocks the card-based checkout.
	 */
	CreditCardArguements selectedCard;

	private DataLayer mDataLayer;

	// Screen that opened this activity
	String request;
	DataBaseHandler dbHandler;

	ConnectionDetector cd;

	private static final String SCREEN_NAME = "PaymentMethod : ";

	/**
	 * Null until it is restored from saved state or brainTreeListner reports a successful setup,
	 * so the Paypal and Android Pay handlers check it first.
	 */
	Braintree mBraintree;

	String payPalpaymentNonce;

	@Override
	public void onStart() {
		super.onStart();

		// Get the data layer from Tag Manager
		mDataLayer = TagManager.getInstance(PaymentMethod.this).getDataLayer();
		Log.e("WineList", "OnStart" + mDataLayer);
		mDataLayer.pushEvent(GTMEvents.VIEW_PAGE,
				DataLayer.mapOf("page_type", "HOME", "page_title", SCREEN_NAME,
						"page_country", "SG"));
	}

	/**
	 * Must differ from the literal 2 used for AddNewCard, because onActivityResult tells the two
	 * results apart only by request code.
	 */
	public static int PAYPAL_REQUEST_CODE = 1;
	String client_token = "";
	PreferenceUtils preferenceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment_method);

		dbHandler = new DataBaseHandler(getApplicationContext());
		preferenceUtils = new PreferenceUtils(getApplicationContext());

		Intent i = getIntent();

		client_token = StaticDataStore.getClient_token();

		// Returns the instance saved in onSaveInstanceState after a recreation. When it is null,
		// setup runs asynchronously and mBraintree is assigned only later, in brainTreeListner.
		mBraintree = Braintree.restoreSavedInstanceState(this,
				savedInstanceState);

		if (mBraintree == null) {

			Log.e("<==ClientToken==>", client_token);

			Braintree.setup(this, client_token, brainTreeListner);
		}

		Bundle b = i.getExtras();
		if (b != null) {
			// A value of "Settings" hides the checkout navigation further down, and the same value
			// is forwarded to AddNewCard.
			request = b.getString("requestFrom");
		}

		typeface = new GetTypeface(getApplicationContext());

		cd = new ConnectionDetector(getApplicationContext());

		// Saved cards load only with a connection; offline, the list stays empty until a card is
		// added.
		if (cd.isConnectingToInternet()) {

			new GetSavedCard().execute();

		}

		// Assigned after the task starts, but onPostExecute runs on the main thread only after
		// onCreate returns, so the list exists by the time results arrive.
		cardList = new ArrayList<CreditCardArguements>();

		btnBack = (Button) findViewById(R.id.btnBack);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		btnAndroidPay = (Button) findViewById(R.id.btnAndroidPay);

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setTypeface(typeface.DinProMedium);

		btnCancel.setTypeface(typeface.DinProMedium);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// CLEAR_TOP returns to an existing CartList and removes the activities above it.
				Intent i = new Intent(getApplicationContext(), CartList.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		btnNextCheckout = (Button) findViewById(R.id.btnNextDelivery);
		btnNextCheckout.setTypeface(typeface.DinProMedium);

		btnNextCheckout.setText(getResources().getString(R.string.next_step)
				+ ": " + getResources().getString(R.string.checkout));

		btnAddNewCard = (Button) findViewById(R.id.btnAddNewCard);
		btnAddNewCard.setTypeface(typeface.DinProRegular);

		listCard = (ListView) findViewById(R.id.listCards);

		relativeCardList = (RelativeLayout) findViewById(R.id.relativeCardList);

		relativeCreditCard = (RelativeLayout) findViewById(R.id.relativeCreditCard);
		relativePaypal = (RelativeLayout) findViewById(R.id.relativePaypal);
		relativeCOD = (RelativeLayout) findViewById(R.id.relativeCOD);
		relativeChartered = (RelativeLayout) findViewById(R.id.relativeChartered);

		TextView txtCard = (TextView) findViewById(R.id.txtCreditCard);
		txtCard.setTypeface(typeface.DinProRegular);

		TextView txtChartered = (TextView) findViewById(R.id.txtChartered);
		txtChartered.setTypeface(typeface.DinProRegular);

		TextView txtPaypal = (TextView) findViewById(R.id.txtPaypal);
		txtPaypal.setTypeface(typeface.DinProRegular);
		TextView txtCOD = (TextView) findViewById(R.id.txtCOD);
		txtCOD.setTypeface(typeface.DinProRegular);

		// Select Payment Method
		TextView txtPaymentTitle = (TextView) findViewById(R.id.txtPaymentTitle);
		txtPaymentTitle.setTypeface(typeface.DinProRegular);

		cbCreditCard = (CheckBox) findViewById(R.id.cbCreditCard);
		cbChartered = (CheckBox) findViewById(R.id.cbChartered);
		cbPaypal = (CheckBox) findViewById(R.id.cbPaypal);
		cbCOD = (CheckBox) findViewById(R.id.cbCOD);

		// The boxes react only through the row handlers below, which keep exactly one of them
		// checked.
		cbCreditCard.setClickable(false);
		cbChartered.setClickable(false);
		cbPaypal.setClickable(false);
		cbCOD.setClickable(false);

		// When the chosen delivery slot offers express, the COD row is hidden; the restore step
		// below then refuses to reselect COD.
		if (StaticDataStore.getSelectedSlotModel() != null
				&& StaticDataStore.getSelectedSlotModel().getSlotItemModels()
						.is_express_available()) {
			relativeCOD.setVisibility(View.GONE);
		}

		if ("Settings".equals(request)) {
			btnNextCheckout.setVisibility(View.GONE);

			btnBack.setVisibility(View.GONE);
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(getResources().getString(R.string.payment_method));
		}

		btnAddNewCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cd.isConnectingToInternet()) {
					Intent pay_to_IN = new Intent(PaymentMethod.this,
							AddNewCard.class);
					pay_to_IN.putExtra("requestFrom", request);
					startActivityForResult(pay_to_IN, 2);

				} else {

					new SweetAlertDialog(PaymentMethod.this)
							.setContentText(
									getResources().getString(
											R.string.no_internet_msg)).show();
				}

			}
		});

		// Get Payment Arguement
		PaymentArguement paymentArguement = StaticDataStore
				.getPaymentArguement();

		if (paymentArguement != null) {

			// Restores the choice saved in StaticDataStore by an earlier visit. The card list is
			// shown only for the two card-based types. A stored COD with the row hidden leaves
			// PaymentMethod empty, so the user must choose again.
			if ("CreditCard".equals(paymentArguement._paymentType)) {
				cbCreditCard.setChecked(true);
				relativeCardList.setVisibility(View.VISIBLE);

				PaymentMethod = "CreditCard";
			}
			if ("Chartered".equals(paymentArguement._paymentType)) {
				cbChartered.setChecked(true);
				relativeCardList.setVisibility(View.VISIBLE);
				PaymentMethod = "Chartered";
			}
			if ("Paypal".equals(paymentArguement._paymentType)) {
				cbPaypal.setChecked(true);
				PaymentMethod = "Paypal";
			}
			if ("COD".equals(paymentArguement._paymentType)
					&& relativeCOD.getVisibility() == View.VISIBLE) {
				cbCOD.setChecked(true);
				PaymentMethod = "COD";
			}

		}

		// Each row handler shows the card list only for card-based methods, checks its own box and
		// clears the other three.
		relativeCreditCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativeCardList.setVisibility(View.VISIBLE);
				cbCreditCard.setChecked(true);
				cbChartered.setChecked(false);
				cbPaypal.setChecked(false);
				cbCOD.setChecked(false);

				PaymentMethod = "CreditCard";

			}
		});

		relativeChartered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				relativeCardList.setVisibility(View.VISIBLE);
				cbChartered.setChecked(true);
				cbCreditCard.setChecked(false);
				cbPaypal.setChecked(false);
				cbCOD.setChecked(false);

				PaymentMethod = "Chartered";

			}
		});

		relativePaypal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				relativeCardList.setVisibility(View.GONE);
				cbPaypal.setChecked(true);
				cbChartered.setChecked(false);
				cbCreditCard.setChecked(false);
				cbCOD.setChecked(false);

				PaymentMethod = "Paypal";

			}
		});

		relativeCOD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				relativeCardList.setVisibility(View.GONE);
				cbCOD.setChecked(true);
				cbChartered.setChecked(false);
				cbCreditCard.setChecked(false);
				cbPaypal.setChecked(false);

				PaymentMethod = "COD";

			}
		});

		// Only asks Braintree whether Android Pay is ready and logs the answer; no payment is
		// started here.
		btnAndroidPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mBraintree != null) {

					mBraintree.checkAndroidPayIsReadyToPay(PaymentMethod.this,
							new Braintree.BraintreeResponseListener<Boolean>() {
						@Override
						public void onResponse(Boolean isReadyToPay) {
							if (isReadyToPay) {
								Log.e("payment Method", "Android pay available");
							}
						}
					});
				}else{

					Log.e("payment Method","Brainetree null");
				}
			}

		});

		btnNextCheckout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PaymentArguement paymentArguement = null;

				// Paypal drops the SC10 discount, then hands over to Braintree's PayPal flow.
				// Checkout opens from onActivityResult once PayPal returns RESULT_OK.
				if ("Paypal".equals(PaymentMethod)) {

					if ("SC10".equals(StaticDataStore.getDiscount_code())) {
						StaticDataStore.setDiscount_code("");
					}

					if(mBraintree!=null) {

						mBraintree.startPayWithPayPal(PaymentMethod.this,
								PAYPAL_REQUEST_CODE);
					}
					Log.e("PaymentMethod",mBraintree+" Braintree Paypal selected");

				} else {
					Intent i = new Intent(PaymentMethod.this, Checkout.class);

					if (!"".equals(PaymentMethod)) {

						if ("CreditCard".equals(PaymentMethod)
								|| "Chartered".equals(PaymentMethod)) {
							// Chartered always sets SC10. CreditCard clears the code only when it
							// is SC10, so another code such as "ABC" survives while "SC10" becomes
							// "".
							if ("Chartered".equals(PaymentMethod)) {

								StaticDataStore.setDiscount_code("SC10");

							} else {
								if ("SC10".equals(StaticDataStore
										.getDiscount_code())) {
									StaticDataStore.setDiscount_code("");
								}
							}

							// Without a selected card, paymentArguement stays null, so Checkout is
							// not opened, but the analytics events below are still pushed.
							if (adapter != null && selectedCard != null) {

								paymentArguement = new PaymentArguement(
										String.valueOf(selectedCard.card_id),
										PaymentMethod,
										selectedCard.card_holder_name,
										selectedCard.card_no, "");

							} else {
								new SweetAlertDialog(PaymentMethod.this,
										SweetAlertDialog.WARNING_TYPE)
										.setTitleText(
												getResources()
														.getString(
																R.string.select_add_new_credit_card))
										.show();

							}

						} else {

							if ("SC10".equals(StaticDataStore
									.getDiscount_code())) {
								StaticDataStore.setDiscount_code("");
							}

							// COD needs no card, so the card fields are empty and any stored nonce
							// is cleared.
							paymentArguement = new PaymentArguement(
									"", PaymentMethod, "", "", "");
							StaticDataStore.setNonce("");
						}

						if (paymentArguement != null) {

							StaticDataStore.setPaymentArguement(paymentArguement);
							Log.e("PaymentMethod",
									"Card ID- "
											+ paymentArguement
													.get_card_id());
							startActivity(i);

						}

						// Pushed for every non-empty method on this path, whether or not Checkout
						// was started.
						mDataLayer.pushEvent(
								GTMEvents.CHECKOUT_PAYMENT,
								DataLayer.mapOf("payment_method",
										PaymentMethod));

						mDataLayer
								.push(DataLayer
										.mapOf("event",
												"checkout",
												"Event Category",
												"Cart",
												"Event Action",
												"Payment Method",
												"Event Label",
												"Checkout Step 4",
												"uid",
												preferenceUtils.getUserID(),
												"ecommerce",
												DataLayer
														.mapOf("checkout_option",
																DataLayer
																		.mapOf("actionField",
																				DataLayer
																						.mapOf("step",
																								4)))));

					} else {
						new SweetAlertDialog(PaymentMethod.this,
								SweetAlertDialog.WARNING_TYPE)
								.setContentText(
										getResources().getString(
												R.string.select_payment_method))
								.show();
					}
				}
			}
		});

	}

	/**
	 * On success, the instance is stored and a listener is registered that copies each created
	 * payment method's nonce into StaticDataStore, where later steps read it. On failure
	 * mBraintree stays null, so the Paypal and Android Pay buttons only log.
	 */
	Braintree.BraintreeSetupFinishedListener brainTreeListner = new Braintree.BraintreeSetupFinishedListener() {

		@Override
		public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree,
				String errorMessage, Exception exception) {

			if (setupSuccessful) {
				Log.e("PaymentMethod", "Braintree setup: " + String.valueOf(setupSuccessful));
				mBraintree = braintree;
				mBraintree.addListener(new Braintree.PaymentMethodCreatedListener() {

					@Override
					public void onPaymentMethodCreated(com.braintreepayments.api.models.PaymentMethod pm) {
						payPalpaymentNonce = pm.getNonce();
						StaticDataStore.setNonce(payPalpaymentNonce);
					}
				});

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// AddNewCard returns the card as a JSON string under "CardDetailWithNounce", with card_id,
		// holder_name, card_no and is_selected.
		if (requestCode == 2 && data != null) {
			String str = data.getExtras().getString("CardDetailWithNounce");

			CreditCardArguements arguements = null;

			JSONObject jobj;
			try {
				jobj = new JSONObject(str);
				Log.e("Payment Method=", "Card Id "
						+ String.valueOf(jobj.getInt("card_id")));

				arguements = new CreditCardArguements(jobj.getInt("card_id"),
						jobj.getString("holder_name"),
						jobj.getString("card_no"),
						jobj.getBoolean("is_selected"));

			} catch (Exception e) {

				// On a parse failure the error dialog shows the exception message, and no card
				// is added.
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Exception")
						.setContentText(e.getMessage()).show();
				return;

			}

			// The new card becomes the selected card, even if it is never tapped.
			selectedCard = arguements;

			listCard.setVisibility(View.VISIBLE);

			// With an adapter already built by GetSavedCard, the adapter is reset, the card is
			// appended and the list is redrawn and resized. Otherwise a new adapter is built
			// around cardList with the same tap handling.
			if (adapter != null) {
				Log.e("Payment Method=",
						"Before add Adapter size"
								+ String.valueOf(adapter.getCount()));
				adapter.reset();
				cardList.add(arguements);
				adapter.notifyDataSetChanged();

				setListViewHeightBasedOnItems(listCard);

				Log.e("Payment Method=",
						"after add Adapter size"
								+ String.valueOf(adapter.getCount()));

			} else {
				// Feed adapter
				cardList.add(arguements);
				adapter = new CreditCardAdapter(getApplicationContext(),
						R.layout.layout_add_new_card, cardList);
				listCard.setAdapter(adapter);
				listCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						CreditCardArguements obj = adapter
								.getItem(position);

						// Clears isSelected on every card before marking the tapped one, so only
						// one card is flagged when the adapter redraws.
						for (int i = 0; i < cardList.size(); i++) {
							cardList.get(i).isSelected = false;
						}
						obj.isSelected = true;

						selectedCard = obj;

						adapter.notifyDataSetChanged();

					}
				});

			}

		}
		// Only RESULT_OK goes on; a cancelled PayPal flow leaves the user on this screen.
		if (requestCode == PAYPAL_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {

				// Hands the PayPal result to Braintree; any nonce it creates reaches
				// StaticDataStore through the listener registered in brainTreeListner.
				mBraintree.finishPayWithPayPal(resultCode, data);
				Log.e("PaymentMethod","==Paypal payment finished==");
				// Push to GTM
				DataLayer mDataLayer = TagManager.getInstance(PaymentMethod.this)
						.getDataLayer();
				mDataLayer.push(DataLayer.mapOf("event", "checkout",
						"Event Category", "Cart", "Event Action",
						"Contact & Instruction", "Event Label",
						"Checkout Step 3", "uid", preferenceUtils.getUserID(),
						"ecommerce", DataLayer.mapOf("checkout", DataLayer.mapOf("products", DataLayer.listOf(),

						"actionField", DataLayer.mapOf("step", 3)))));

				Intent i = new Intent(PaymentMethod.this, Checkout.class);
				// The card fields stay empty and the type is the current PaymentMethod, which is
				// "Paypal" on this path.
				PaymentArguement paymentArguement = new PaymentArguement("",
						PaymentMethod, "", "", "");
				StaticDataStore.setPaymentArguement(paymentArguement);
				startActivity(i);

			}

		}

	}

	/**
	 * Fetches the user's saved cards with the stored authentication token and the system language.
	 * doInBackground keeps the status code in serverResponse and returns the body, which defaults
	 * to "[]". If the request throws, serverResponse stays null and onPostExecute shows the error
	 * toast.
	 */
	class GetSavedCard extends AsyncTask<String, Void, String> {
		String serverResponse;
		String responseBody = "[]";

		public GetSavedCard() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			String url = "";
			String user_token; 
			HttpClient httpclient = new DefaultHttpClient();

			PreferenceUtils sharedPref = new PreferenceUtils(getApplicationContext());
			user_token = sharedPref.getAuthenticationToken();

			url = "https://epicurio.example/api/credit_cards?api_token=YOUR_API_TOKEN"
					+ "&user_token=" + user_token
					+ "&locale=" + GlobalClass.sDefSystemLanguage;

			HttpGet httpget = new HttpGet(url);

			try {

				HttpResponse response = httpclient.execute(httpget);
				int code = response.getStatusLine().getStatusCode();

				HttpEntity resEntity = response.getEntity();

				responseBody = EntityUtils.toString(resEntity);

				// The status is kept as a string so onPostExecute can compare it with "200".
				serverResponse = String.valueOf(code);

				Log.e("==Get credit cards==",
						serverResponse + "\n" + responseBody);

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Runs in finally, so the connection manager is shut down after both success and
				// failure.
				httpclient.getConnectionManager().shutdown();
			}
			return responseBody;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Any status other than 200, including a failed request that left serverResponse null,
			// ends in the toast.
			if ("200".equals(serverResponse)) {

				try {
					JSONArray jarr = new JSONArray(responseBody);

					// An empty array hides the list instead of building an adapter.
					if (jarr.length() != 0) {

						for (int j = 0; j < jarr.length(); j++) {
							JSONObject jobj = jarr.getJSONObject(j);
							// card_id arrives as a string and is parsed. An entry with a
							// non-numeric value or a missing field is logged and skipped.
							CreditCardArguements arguements;
							try {
								arguements = new CreditCardArguements(
										Integer.parseInt(jobj.getString("card_id")),
										jobj.getString("customer_name"),
										jobj.getString("card_number"), false);
							} catch (Exception e) {
								Log.e("==Get credit cards==", "Skipped card entry", e);
								continue;
							}

							cardList.add(arguements);
						}

						// The tap handler set here mirrors the one in onActivityResult, so
						// selection behaves the same whichever path built the adapter.
						adapter = new CreditCardAdapter(
								getApplicationContext(),
								R.layout.layout_add_new_card, cardList);
						listCard.setAdapter(adapter);
						listCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								CreditCardArguements obj = adapter
										.getItem(position);
								Log.e("==List==", String.valueOf(obj));

								for (int i = 0; i < cardList.size(); i++) {
									cardList.get(i).isSelected = false;
								}
								obj.isSelected = true;

								selectedCard = obj;

								adapter.notifyDataSetChanged();

							}
						});

						// Sums the measured row heights plus the dividers between rows, so the
						// ListView is tall enough to show every card without scrolling. For
						// example, 3 rows of 80 px with 2 px dividers give 240 + 2 × 2 = 244 px.
						int totalHeight = 0;

						for (int i = 0; i < adapter.getCount(); i++) {
							View listItem = adapter.getView(i, null, listCard);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();

						}

						ViewGroup.LayoutParams params = listCard.getLayoutParams();
						totalHeight += listCard.getDividerHeight()
								* (adapter.getCount() - 1);

						params.height = totalHeight;
						listCard.setLayoutParams(params);
						listCard.requestLayout();

					} else {
						listCard.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					Log.e("==Get credit cards==", "Card list failed", e);
				}

			} else {
				// Showing Error Message
				Toast.makeText(getApplicationContext(), ProblemOccured,
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	@SuppressWarnings("unused")
	public void slideToBottom(View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
				view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves Braintree's state so that restoreSavedInstanceState in onCreate can reuse it and
		// skip setup after the activity is recreated.
		if (mBraintree != null) {
			mBraintree.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBraintree != null) {
			// Braintree is told about each pause and resume so that it can follow the activity's
			// lifecycle.
			mBraintree.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mBraintree != null) {
			mBraintree.onResume(this);
		}

	}

	@SuppressWarnings("deprecation")
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight()
					* (numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

			return true;

		} else {
			return false;
		}

	}

}
