/*
 * Holds analytics event names as string constants, grouped by stage: signup, account, acquisition,
 * shopping, checkout, engagement and internal ads. The fields are static but not final, so
 * assigning one anywhere changes the name every later reader gets.
 */
package utilities;

public class GTMEvents {

    /*Signup events---------*/
    public static String SIGNUP = "Signup";
    /**
     * Initiate events pair with a completion event: INITIATE_SIGNUP with SIGNUP, and below,
     * INITIATE_ADD_TO_CART with ADD_TO_CART and INITIATE_SAVE_IT with SAVED_IT.
     */
    public static String INITIATE_SIGNUP = "InitiateSignup";

    /*Account Events----------*/
    public static String VIEW_PAGE = "ViewPage";

    /*Acquisition events-------*/
    public static String INITIATE_ADD_TO_CART = "InitiateAddtoCart";
    /**
     * The value spells "to" in lower case ("AddtoCart"), unlike the constant name, and consumers
     * match the value exactly.
     */
    public static String ADD_TO_CART = "AddtoCart";

    public static String INITIATE_SAVE_IT = "InitiateSaveIt";
    public static String SAVED_IT = "SavedIt";

    /*Shopping events----------*/
    public static String SEARCH = "Search";
    public static String VIEW_LABEL = "ViewLabel";
    public static String LABEL_IMPRESSION = "LabelImpression";
    public static String CART_VIEW = "CartView";

    /*Checkout_Events-----------*/
    public static String INITIATE_CHECKOUT = "InitiateCheckOut";
    /**
     * Every checkout step value shares the "CheckOut_" prefix.
     */
    public static String CHECKOUT_DELIVERY_SLOT = "CheckOut_DeliverySlot";
    public static String CHECKOUT_ADDRESS = "CheckOut_Address";
    public static String CHECKOUT_CONTACT = "CheckOut_Contact";
    public static String CHECKOUT_PAYMENT = "CheckOut_Payment";
    public static String CHECKOUT_AUTHENTICATION = "CheckOut_Authentication";
    public static String CHECKOUT_PURCHASE = "CheckOut_Purchase";
    public static String CHECKOUT_PAYMENT_SUCCESS = "CheckOut_PaymentSuccess";
    public static String CHECKOUT_PAYMENT_FAILURE = "CheckOut_PaymentFailure";

    /*Engagement Events------------*/
    public static String SOCIAL_ENGAGEMENT = "SocialEngagement";

    /*Internal ad Events------------*/
    public static String INTERNAL_AD_VIEW = "InternalAdView";
    public static String INTERNAL_AD_CLICK = "InternalAdClick";

}
