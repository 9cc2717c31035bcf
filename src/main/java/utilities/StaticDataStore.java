/*
 * Process-wide static storage for checkout and account state: currency, discount code, payment
 * tokens, the chosen delivery date, slot, shipping and pickup point, cart totals, and an analytics
 * product list. Every field is public and static, so any code can read or overwrite it directly or
 * through the matching getter and setter, and values stay until they are replaced. Nothing
 * synchronizes access. convertJsonToCartResponse is the one setter that parses input: it turns a
 * JSON cart reply into a CartResponseModel. randomAlphaNumeric builds random strings from a fixed
 * alphabet.
 */
package utilities;

import ModelClasses.CartResponseModel;
import ModelClasses.ContactModel;
import ModelClasses.ExpressDeliveryModel;
import ModelClasses.PaymentArguement;
import ModelClasses.PickupPointSelectModel;
import ModelClasses.SelectItemModel;
import ModelClasses.SelectedDateModel;
import ModelClasses.ShippingInfoModel;

import adapterClasses.SelectedSlotModel;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;

import org.json.JSONObject;

public class StaticDataStore
{
    public static final int ADDRESS = 1;
    public static final int PICK_UP_POINTS = 2;
    public static final int PICK_UP = 3;
    /**
     * Alphabet for randomAlphaNumeric: 40 characters, made up of the 26 uppercase letters, the 10
     * digits and four symbols.
     */
    public static final String ALPHA_NUMERIC_STRING = "ABC012DEF34GHI@!JKLMN789OPQRSTU$#VWXYZ56";

    /**
     * Key names for friend data. They are not final, so any code can reassign them.
     */
    public static String FRIEND_ID = "friend_id";
    public static String FIRST_NAME = "first_name";
    public static String LAST_NAME = "last_name";
    public static String AVATAR = "avatar";
    public static String TASTING_NOTE = "tasting_note";
    public static String FRIENDS = "friend";
    public static String AVERAGE_RATING = "average_rating";
    public static String ROLE = "role";
    public static String FRIENDSHIP_STATUS = "friendship_status";
    public static String COUNTRY = "country";
    /**
     * String fields start empty and object fields start null. Getters return these defaults until
     * a setter runs.
     */
    public static String cart_id = "";
    public static long CURSOR_TWITTER = -1;
    public static String CurrencyCode = "";
    public static Bitmap tasting_bitmap = null;
    /**
     * setProducts stores the caller's list itself, and getProducts returns it, so changes made
     * through either reference are shared.
     */
    public static ArrayList<Product> products = new ArrayList<Product>();
    public static String CurrencySign = "";
    public static int NEXT_STATUS = 0;
    public static ArrayList<ExpressDeliveryModel> ExpressDeliveryProducts = new ArrayList<ExpressDeliveryModel>();
    public static String discount_code = "";
    public static String client_token = "";
    public static String nonce = "";
    public static ContactModel contactModel;
    public static PaymentArguement paymentArguement;
    public static SelectItemModel selectItemModel;
    public static CartResponseModel cartResponseModel;
    public static SelectedDateModel selectedDateModel;
    public static SelectedSlotModel selectedSlotModel;
    public static ShippingInfoModel shippingInfoModel;
    public static PickupPointSelectModel pickupPointSelectModel;



    public static ArrayList<Product> getProducts()
    {
        return products;
    }

    public static void setProducts(ArrayList<Product> products)
    {
        StaticDataStore.products = products;
    }

    public static String getCurrencySign()
    {
        return CurrencySign;
    }

    public static void setCurrencySign(String currencySign)
    {
        CurrencySign = currencySign;
    }

    public static String getCurrencyCode()
    {
        return CurrencyCode;
    }

    public static void setCurrencyCode(String currencyCode)
    {
        CurrencyCode = currencyCode;
    }


    public static String getDiscount_code()
    {
        return discount_code;
    }

    public static void setDiscount_code(String discount_code)
    {
        StaticDataStore.discount_code = discount_code;
    }

    public static ContactModel getContactModel()
    {
        return contactModel;
    }

    public static void setContactModel(ContactModel contactModel)
    {
        StaticDataStore.contactModel = contactModel;
    }

    public static PaymentArguement getPaymentArguement()
    {
        return paymentArguement;
    }

    public static void setPaymentArguement(PaymentArguement paymentArguement)
    {
        StaticDataStore.paymentArguement = paymentArguement;
    }

    public static String getNonce()
    {
        return nonce;
    }

    public static void setNonce(String nonce)
    {
        StaticDataStore.nonce = nonce;
    }

    public static String getClient_token()
    {
        return client_token;
    }

    public static void setClient_token(String client_token)
    {
        StaticDataStore.client_token = client_token;
    }

    public static SelectedSlotModel getSelectedSlotModel()
    {
        return selectedSlotModel;
    }

    public static void setSelectedSlotModel(SelectedSlotModel selectedSlotModel)
    {
        StaticDataStore.selectedSlotModel = selectedSlotModel;
    }

    public static SelectedDateModel getSelectedDateModel()
    {
        return selectedDateModel;
    }

    public static void setSelectedDateModel(SelectedDateModel selectedDateModel)
    {
        StaticDataStore.selectedDateModel = selectedDateModel;
    }
    public static CartResponseModel getCartResponseModel()
    {
        return cartResponseModel;
    }

    public static void setCartResponseModel(CartResponseModel cartResponseModel)
    {
        StaticDataStore.cartResponseModel = cartResponseModel;
    }
    public static SelectItemModel getSelectItemModel()
    {
        return selectItemModel;
    }

    public static void setSelectItemModel(SelectItemModel selectItemModel)
    {
        StaticDataStore.selectItemModel = selectItemModel;
    }

    public static ShippingInfoModel getShippingInfoModel()
    {
        return shippingInfoModel;
    }

    /**
     * Returns the same field as getCartResponseModel.
     */
    public static CartResponseModel getCartResponse()
    {
        return cartResponseModel;
    }

    /**
     * Reads all five totals before assigning anything, so a parse failure leaves the previous
     * cartResponseModel in place. getInt throws if a key is missing or not numeric, and it
     * truncates fractional values. For example,
     * {"delivery_fee":5,"discount_amount":0,"sub_total_amount":40,"total_quantity":2,"net_credit":0}
     * yields CartResponseModel(5,0,40,2,0).
     */
    public static void convertJsonToCartResponse(String res)
    {
        try
        {
            JSONObject jObjData = new JSONObject(res);
            int deliver_fee = jObjData.getInt("delivery_fee");
            int discount_amount = jObjData.getInt("discount_amount");
            int sub_total_amount = jObjData.getInt("sub_total_amount");
            int total_quantity = jObjData.getInt("total_quantity");
            int net_credit = jObjData.getInt("net_credit");
            CartResponseModel cartResponse = new CartResponseModel(deliver_fee, discount_amount, sub_total_amount, total_quantity, net_credit);
            StaticDataStore.cartResponseModel = cartResponse;
        }
        catch (Exception e)
        {
            Log.e("StaticDataStore", "Could not parse cart response; previous totals kept", e);
        }
    }

    public static void setShippingInfoModel(ShippingInfoModel shippingInfoModel)
    {
        StaticDataStore.shippingInfoModel = shippingInfoModel;
    }

    /**
     * The loop runs count times, so a count of 0 returns an empty string and a count of 8 returns
     * eight characters.
     */
    public static String randomAlphaNumeric(int count)
    {
        StringBuilder builder = new StringBuilder();
        while (count-- != 0)
        {
            // Math.random is in [0,1), so the index runs from 0 to 39. For example, 0.5 times 40
            // gives index 20, the letter N.
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    public static void setPickupPointSelectModel(PickupPointSelectModel pickupPointSelectModel)
    {
        StaticDataStore.pickupPointSelectModel = pickupPointSelectModel;
    }
    public static PickupPointSelectModel getPickupPointSelectModel()
    {
        return pickupPointSelectModel;
    }
}
