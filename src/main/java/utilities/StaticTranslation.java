/*
 * Collects the app's user-facing English strings as public constants. Each one is a two-element
 * String array that pairs a lookup key at index 0 with default English text at index 1. The two
 * int constants at the top equal those two positions, so either slot can be read by name rather
 * than by a bare 0 or 1. There are no methods and no instance state: every member is a public
 * static final field set up when the class is initialised. Entries sit in loose topic blocks such
 * as sign-up, login, wine pages, cart and checkout, friends, ratings, feed and camera, and a few
 * keys occur twice.
 */
package utilities;

/**
 * All members are static, so an instance would hold nothing of its own; with no constructor
 * declared, Java supplies a public no-argument one.
 */
public class StaticTranslation {
    /**
     * Equals the index of the English text in every pair, so CANCEL[DEFAULT_VALUE] yields
     * "Cancel". Every array here has exactly two elements, so only 0 and 1 are valid indexes; a
     * value of 2 would make each such read throw ArrayIndexOutOfBoundsException.
     */
    public static final int DEFAULT_VALUE = 1;
    /**
     * Equals the index of the key in every pair, so CANCEL[SERVER_KEY] yields "cancel" while
     * CANCEL[DEFAULT_VALUE] yields "Cancel". If the element order inside the pairs were ever
     * swapped, both index constants would have to be swapped with it.
     */
    public static final int SERVER_KEY = 0;

    /**
     * The final modifier fixes only the array reference. Its two elements can still be assigned at
     * run time, and since every reader shares the same array object, such a write changes this key
     * or text for all of them.
     */
    public static final String[] EMAIL_NOT_FOUND = {"email_not_found", "The email you enetered is not found. Please make sure you enetered correct email"};
    /**
     * The key need not echo the constant name: here the name says ALREADY_EXISTS while the key is
     * "email_exists", so searching the code for one string will not find the other.
     */
    public static final String[] EMAIL_ALREADY_EXISTS = {"email_exists", "Email id you entered is already registered. Try with different email Id!"};

    /**
     * General buttons and onboarding labels start here. Each keeps the same key-then-text layout
     * that the two index constants above depend on.
     */
    public static final String[] CANCEL = {"cancel", "Cancel"};
    public static final String[] REQUEST_PRICE = {"request_price", "Request Price"};
    public static final String[] EASY_TO_START = {"easy_to_start", "Easy to Start"};
    /**
     * The button text names a social sign-in service. SIGNUP_LOGIN_FB further down carries longer
     * wording for a similar action under a separate key.
     */
    public static final String[] LOGIN_WITH_FACEBOOK = {"login_with_facebook", "Login with Facebook"};
    public static final String[] REGISTER = {"register", "Register"};
    public static final String[] FORGET_PASSWORD = {"forget_password", "Forget Password?"};
    public static final String[] ALREADY_OWN_ACCOUNT = {"already_own_account", "Have an account?"};
    public static final String[] EMAIL_PLACEHOLDER = {"email_placeholder", "Enter your Email address"};
    public static final String[] EMAIL_DESCRIPTION = {"email_description", "This Email will allow you to connect to  Epicurio and to change your password if required."};
    public static final String[] WHAT_IS_YOUR_NAME = {"what_is_your_name", "What is your name?"};
    /**
     * The key drops the word placeholder that the constant name carries. LAST_NAME_PLACEHOLDER
     * below follows the same pattern with "last_name".
     */
    public static final String[] FIRST_NAME_PLACEHOLDER = {"first_name", "First Name"};
    public static final String[] LAST_NAME_PLACEHOLDER = {"last_name", "Last Name"};
    public static final String[] NAME_DESCRIPTION = {"name_description", "Use your real name so that your friends can easily recognize you."};
    public static final String[] PASSWORD_LABEL = {"password_label", "Create a Password"};
    /**
     * The text describes which characters a password may use, but nothing in this class checks a
     * password, so any such rule must be kept in step with this wording by hand.
     */
    public static final String[] PASSWORD_DESCRIPTION = {"password_description", "Please use only letter, numbers and marks as ! and %"};
    public static final String[] GENDER_LABEL = {"gender_label", "What is your gender?"};
    public static final String[] MALE_LABEL = {"male_label", "Male"};
    public static final String[] FEMALE_LABEL = {"female_label", "Female"};
    public static final String[] GENDER_DESCRIPTION = {"gender_description", "You can change it later in your profile view"};
    public static final String[] SKIP_LABEL = {"skip_label", "Skip"};
    public static final String[] COUNTRY_LABEL = {"country_label", "Which country are you in?"};
    public static final String[] LOCALIZE_LABEL = {"localize_label", "Find my Country with the GPS"};
    public static final String[] LOCALIZE_DESCRIPTION = {"localize_description", "We localize you to better serve you and get the closest celler shop around you"};
    /**
     * The same English text appears again under SELECT_PROFILE_PICTURE with the key
     * "select_profile_pic". The two entries can therefore be given different translations even
     * though their defaults match.
     */
    public static final String[] PROFILE_PICTURE_LABEL = {"profile_picture_label", "Select your profile picture"};
    public static final String[] ENTER_COUNTRY_LABEL = {"enter_country_label", "Select your Country manually"};
    public static final String[] SAVE = {"save", "Save it"};
    /**
     * The constant name and key share the same spelling, so both must be used exactly as written
     * here.
     */
    public static final String[] VIST_AS_GUEST = {"vist_as_guest", "Visit as guest"};
    public static final String[] REGISTER_WITH_MOBILE = {"register_with_mobile", "Register With Mobile"};
    public static final String[] NEXT = {"next", "Next"};
    public static final String[] YOU_ALREADY_HAVE_AN_ACCOUNT = {"you_already_have_an_account", "You already have an account?"};
    public static final String[] PROCEED = {"proceed", "Proceed"};
    public static final String[] SAVE_AND_PROCEED = {"save_and_proceed", "Save and Proceed"};
    public static final String[] FINISH = {"finish", "Finish"};
    /**
     * The question and the two answers that follow form one set. HELP_INFO_MAJORITY_CHECK supplies
     * the explanation text for the same check under its own key.
     */
    public static final String[] MAJORITY_CHECK_QUESTION = {"majority_check_question", "Are you above legal age of majority?"};
    public static final String[] MAJORITY_CHECK_NO = {"majority_check_no", "No, I am younger"};
    public static final String[] MAJORITY_CHECK_YES = {"majority_check_yes", "Yes, I am above"};
    public static final String[] HELP_INFO_MAJORITY_CHECK = {"help_info_majority_check", "You need to be older than the legal age of majority to use Epicurio App."};
    public static final String[] ADD_PHOTO = {"add_photo", "Add Photo"};
    public static final String[] TAKE_PHOTO = {"take_photo", "Take Photo"};
    public static final String[] CHOOSE_FROM_GALARY = {"choose_from_galary", "Choose From Galary"};
    public static final String[] T_N_C = {"t_n_c", "Terms & Conditions"};
    /**
     * Heading and message pairs such as this one and the next are kept as separate entries, so a
     * title and a body can be translated or changed independently.
     */
    public static final String[] CONNECTION_HEADING = {"connection_heading", "Internet Problem"};
    public static final String[] CONNECTION_MESSAGE = {"connection_message", "Please check internet connection and try again"};
    public static final String[] MANDATORY = {"mandatory", "Mandatory Field"};
    public static final String[] VALIDATION_EMAIL = {"validation_email", "Not a valid email format"};
    public static final String[] REGISTRATION_FAILURE_HEADING = {"registration_failure_heading", "Registration Failed"};
    public static final String[] API_FAILED = {"api_failed", "It seems something went wrong while registration.Please Try Again!"};
    public static final String[] LOGIN_ACCOUNT = {"login_account", "Login Account"};
    public static final String[] CHANGE_EMAIL = {"change_email", "Change Email"};
    /**
     * The limit of 8 appears in the key, the constant name and the text. An input of 7 characters
     * falls short of it and one of 8 meets it. Changing the limit means editing the text and, to
     * stay consistent, the key and name as well.
     */
    public static final String[] VALIDATION_MIN_LENGTH_8 = {"validation_min_length_8", "Minimum 8 Characters required"};
    public static final String[] SELECT_COUNTRY = {"select_country", "Select Country"};
    public static final String[] COUNTRY_PROMPT = {"country_prompt", "Please provide detail about your country"};
    public static final String[] SUDDEN_PROBLEM = {"sudden_problem", "Problem Occured! Try later"};
    public static final String[] GPS_STATUS = {"gps_status", "GPS Status"};
    public static final String[] MANUAL_COUNTRY_PROMPT = {"manual_country_prompt", "Please select your country manually"};
    public static final String[] GPS_OFF = {"gps_off", "Your GPS is off"};
    public static final String[] GPS_ON = {"gps_on", "GPS On"};
    public static final String[] DONE = {"done", "Done"};
    public static final String[] ACCEPT = {"accept", "Accept"};
    public static final String[] IGNORE = {"ignore", "Ignore"};
    public static final String[] INFO = {"info", "Information"};
    public static final String[] WARNING = {"warning", "Warning"};

    /**
     * The reset-success heading and message sit beside the wrong-email heading and message. The
     * four lines form two heading-plus-body pairs, interleaved rather than grouped.
     */
    public static final String[] RESET_PASSWORD_SUCCESS_HEADING = {"reset_password_success_heading", "Reset Password Success"};
    public static final String[] INVALID_EMAIL_HEADING = {"invalid_email_heading", "Wrong Email"};
    public static final String[] RESET_PASSWORD_SUCCESS_MESSAGE = {"reset_password_success_message", "Password reset request link sent to your email"};
    public static final String[] INVALID_EMAIL_MESSAGE = {"invalid_email_message", "Please Enter registered email"};
    public static final String[] GET_NEW_PASSWORD = {"get_new_password", "Get New Password"};
    public static final String[] LOGIN = {"login", "Login"};

    /**
     * LOGIN_FAILED serves as the short heading and EMAIL_PWD_WRONG below as the longer message for
     * the same case, each under its own key.
     */
    public static final String[] LOGIN_FAILED = {"login_failed", "Login Failed"};
    public static final String[] EMAIL_PWD_WRONG = {"email_pwd_wrong", "Please make sure Email and Password is correct"};

    public static final String[] REQUEST_PRICE_MSG = {"request_price_msg", "Thank you for your request. We will find this wine at the best price and let you know."};
    public static final String[] NO_MORE_COMMENT = {"no_more_comment", "No more comment"};

    /**
     * The key is plural, "buy_from_partners", while the constant name is singular. The same holds
     * for FROM_PARTNER and its key "from_partners".
     */
    public static final String[] BUY_FROM_PARTNER = {"buy_from_partners", "Buy from partners"};
    public static final String[] BUY_WITH_EPICURIO = {"buy_with_epicurio", "Buy with epicurio"};
    public static final String[] NOT_IN_STOCK = {"not_in_stock", "Not in stock"};
    public static final String[] PRICE = {"price", "Price"};
    public static final String[] REQUEST = {"request", "Request"};
    public static final String[] MORE_WINES = {"more_wines", "More Wines"};
    public static final String[] FROM_PARTNER = {"from_partners", "from Partnerss"};
    public static final String[] IN_APP = {"in_app", "in app"};
    public static final String[] WITH_EPICURIO = {"with_epicurio", "With Epicurio"};

    public static final String[] TASTING_NOTES = {"tasting_notes", "Tasting notes"};
    public static final String[] FRIENDS = {"friends", "Friends"};
    public static final String[] AVERAGE_RATING = {"average_rating", "Average Rating"};
    /**
     * The key "invite_friends" is used again by INVITE_FRIEND further down, where the text is the
     * same words in capitals.
     */
    public static final String[] INVITE_FRIENDS ={"invite_friends","Invite Friends"};
    public static final String[]BUY_IN_APP ={"buy_in_app","Buy in app"};
    public static final String[] BUY ={"buy","Buy"};

    /**
     * These filter labels hold all-caps English text, unlike the mixed case of most other entries;
     * FAVOURITE at the end of the block is mixed case.
     */
    public static final String[] ALL = {"all", "ALL"};
    public static final String[] CELLAR = {"cellar", "CELLAR"};
    public static final String[] WISHLIST = {"wishlist", "WISHLIST"};
    public static final String[] PURCHASED = {"purchased", "PURCHASED"};
    public static final String[] TASTED = {"tasted", "TASTED"};
    public static final String[] RATED = {"rated", "RATED"};
    public static final String[] FRIEND = {"friend", "FRIEND" };
    public static final String[] FAVOURITE = {"favourite" , "Favourite"};

    public static final String[] MATCHING_MSG = {"matching_msg", "Our team is matching this wine manually."};
    /**
     * The key "profile_search" bears no relation to the constant name. Nearby entries such as
     * WINE_NOT_MATCH_MSG, NO_MATCH_FOUND and IS_IT_CORRECT_WINE also use keys unlike their names.
     */
    public static final String[] SEARCH_WINE_SPIRIT = {"profile_search", "Search wine & spirit"};
    public static final String[] ENTER_SEARCH_QUERY ={"enter_search_query","Please enter some search query."};
    public static final String[] WINE_NOT_MATCH_MSG ={"match_notfound_msg","Epicurio robot seems drunk. Our team will match it manually."};
    public static final String[] RATE ={"rate","Rate"};
    public static final String[] MATCH ={"match","Match"};
    public static final String[] NO_MATCH_FOUND ={"matching_failed","No match found!"};
    public static final String[] IS_IT_CORRECT_WINE ={"after_match_found_msg","Is it the correct wine?"};
    /**
     * NO and YES carry uppercase text, while MAJORITY_CHECK_NO and MAJORITY_CHECK_YES above hold
     * full-sentence answers under their own keys.
     */
    public static final String[] NO ={"no","NO"};
    public static final String[] YES = {"yes","YES"};

    public static final String[] CLOSING ={"closing","Closing.."};
    public static final String[] CLOSE = {"close","Close"};
    public static final String[] CANNOT_COMMENT ={"cannot_comment","Can not comment right now. try later."};
    public static final String[] MENTION_TEXT ={"please_mention_some_text","Please mention some text"};

    public static final String[] UNAVAILABLE ={"unavailable","Unavailable"};
    public static final String[] AVAILABLE ={"available","Available"};
    /**
     * The key contains a slash, so it is neither a valid Java identifier nor a plain word. It must
     * be passed as a string exactly as written.
     */
    public static final String[] POINTS_CREDIT ={"points/credits", "POINTS / CREDITS"};
    /**
     * SETTING near the end of the class repeats this key and text exactly. The two constants match
     * in content but are separate array objects.
     */
    public static final String[] SETTINGS = {"settings","Settings"};

    public static final String[] PENDING = {"pending","Pending"};
    public static final String[] EARNED = {"earned","Earned"};
    public static final String[] POINTS = {"points","Points"};
    public static final String[] MY_RANKING_IN_EPICURIO = {"my_ranking_in_epicurio","My ranking in epicurio"};
    /**
     * The key and text both name one city, though the constant name does not.
     */
    public static final String[] MOST_WINE_LOVERS_IN ={"most_wine_lover_in_singapore","Most wine lover in singapore"};
    public static final String[] FACEBOOK = {"facebook","Facebook"};
    /**
     * Shares the key "invite_friends" with INVITE_FRIENDS above but carries capital-letter text.
     * Any map keyed by this string can hold only one text for both constants, since a map key
     * holds a single value.
     */
    public static final String[] INVITE_FRIEND ={"invite_friends","INVITE FRIENDS"};
    public static final String[] ACCOUNT ={"account","Account"};
    public static final String[] SHARE_WITH_FB ={"share_with_facebook","Share with Facebook"};
    public static final String[] MY_DETAILS ={"my_details","My Details"};
    public static final String[] PURCHASE_INFO ={"purchase_info","PURCHASE INFO"};
    public static final String[] SHIPPING_ADDRESSES ={"shipping_addresses","Shipping Addresses"};

    /**
     * The key is singular, "payment_method", though the constant name and text are plural.
     */
    public static final String[] PAYMENT_METHODS ={"payment_method","Payment Methods"};
    public static final String[] PREVIOUS_ORDERS ={"previous_orders","Previous Orders"};
    public static final String[] UPCOMING_EVENTS ={"upcoming_events","UPCOMING EVENTS"};
    public static final String[] SEND_FEEDBACK ={"send_feedbacks","SEND FEEDBACKs"};
    public static final String[] RATE_THE_APP ={"rate_the_app", "RATE THE APP"};
    /**
     * The key contains a period, the only one in this class, and the text is in capitals.
     */
    public static final String[] GO_TO_EPICURIO ={"go_to_epicurio.co", "GO TO SHOP.EXAMPLE"};
    public static final String[] TERMS_OF_USE ={"terms_of_use","TERMS OF USE"};
    public static final String[] PRIVACY_POLICY ={"privacy_policy","PRIVACY POLICY"};

    public static final String[] LINKED_WITH_FB = {"linked_with_fb","Linked with facebook successfully"};
    public static final String[] ALREADY_LINKED  = {"already_linked","You already linked your epicurio account with facebook"};
    public static final String[] ACCOUNT_MERGED = {"account_merged","Account merged successfully"};
    public static final String[] PLEASE_WAIT ={"please_wait","Please wait.."};
    public static final String[] LINKING  ={"linking","Linking"};
    public static final String[] ARE_YOU_SURE_LOGOUT = {"are_you_sure_logout","Are you sure to logout?"};
    public static final String[] OK ={"ok","OK"};
    public static final String[] SELECT_VINTAGE ={"select_vintage","Please select vintage"};
    /**
     * The text refers to a quantity limit whose value is not held in this class.
     */
    public static final String[] CAN_NOT_ADD_TO_CART_EXCEEDING_LIMIT ={"can_not_add_exceeding_limit","Can not add. Item quantity excessing its limit"};

    public static final String[] CHOOSE_VINTAGE = {"choose_vintage", "Choose vintage"};
    public static final String[] ALL_VINTAGE = {"all_vintage", "All vintage"};
    public static final String[] CHECK_OUT = {"checkout", "Checkout"};

    public static final String[] QUANTITY = {"quantity", "Quantity"};
    /**
     * The full sentence here repeats the parts held by FREE_DELIVERY and FOR_TWO_BOTTLE_OR_MORE.
     * Changing the threshold of 2 bottles therefore means editing all three texts, plus the key
     * "for2bottles_or_more", which has the number built in.
     */
    public static final String[] FREE_DELIVERY_WHOLE ={"free_delivery_whole", "free delivery for 2 bottles or more of this wine!"};
    public static final String[] FREE_DELIVERY  ={"free_delivery","FREE DELIVERY"};
    public static final String[] FOR_TWO_BOTTLE_OR_MORE = {"for2bottles_or_more", "for 2 bottles or more"};

    /**
     * The invalid and success messages for a discount code sit together with the prompt
     * ENTER_DISCOUNT_CODE, each under its own key.
     */
    public static final String[] INVALID_DISCOUNT_CODE = {"invalid_discount_code" , "Invalid discount code."};
    public static final String[] DISCOUNT_CODE_SUCCESS  = {"discount_code_success", "Discount applied successfully!"};
    public static final String[] ENTER_DISCOUNT_CODE = {"enter_discount_code", "Enter discount code"};
    public static final String[] DELETE_ADDRESS_WARNING = {"delete_address_warning", "Are you sure to delete Address?"};

    public static final String[] ADD_NEW_ADDRESS = {"add_new_address", "Add new address"};
    public static final String[] SELECT_ADDRESS = {"select_address", "Please select an address."};
    public static final String[] ADDRESS = {"address", "Address"};
    public static final String[] CONTINUE = {"continue", "Continue"};
    public static final String[] CONTACT = {"contact", "Contact"};
    public static final String[] CONTACTS = {"contacts", "Contacts"};

    public static final String[] NEXT_STEP = {"next_step", "Next Step"};
    /**
     * The text states a limit of 10 digits: a number of 11 digits exceeds it, while 10 does not.
     * Nothing here enforces the limit, so the text and any check must change together.
     */
    public static final String[] MOBILE_LENGTH_EXCEEDED = {"mobile_length_exceeded", "Mobile no. length exceeded, max 10 digit"};
    /**
     * Likewise, the text gives 100 characters as the message maximum; 100 is allowed and 101 would
     * exceed it.
     */
    public static final String[] MESSAGE_LENGTH_EXCEEDED ={"message_length_exceeded", "Message length exceeded, max 100 characters"};
    public static final String[] DELIVERY_SLOT ={"delivery_slot", "Delivery slot"};
    public static final String[] MOBILE ={"mobile_number","Mobile number"};
    public static final String[] INSTRUCTIONS ={"instructions", "Instruction"};
    /**
     * The key contains an ampersand, "instructions&contact", so it must be written out exactly,
     * symbol included.
     */
    public static final String[] INSTRUCTIONSCONTACT ={"instructions&contact", "Instructions & Contact"};
    public static final String[] SELECT_DELIVERY_SLOT ={"select_delivery_slot","Please select a date and delivery slot"};

    public static final String[] PAY_WITH_CREDIT_CARD ={"pay_with_credit_card","Paying with credit card"};
    /**
     * The key keeps capital letters in its last word. Java string comparison is case-sensitive, so
     * a lowercase form of it is a different key.
     */
    public static final String[] PAY_WITH_PAYPAL = {"pay_with_PayPal","Paying with paypal"};
    public static final String[] CASH_ON_DELIVERY = {"cash_on_delivery", "Cash On Delivery"};
    public static final String[] SELECT_PAYMENT_METHOD = {"select_payment_method","Please select payment method"};
    public static final String[] SELECT_ADD_NEW_CREDIT_CARD ={"select_add_new_credit_card","Select or add new Credit card"};
    public static final String[] ADD_NEW_CREDIT_CARD = {"add_new_card","Add new card"};
    /**
     * Order summary labels follow: subtotal, delivery details and time, payment details, fee,
     * discount and total each have their own key. Their order on screen is not fixed by this
     * class.
     */
    public static final String[] ORDER_SUBTOTAL = {"order_subtotal","Order subtotal"};
    public static final String[] DELIVERY_DETAILS = {"delivery_details","Delivery details"};
    public static final String[] DELIVERY_TIME ={"delivery_time","Delivery time"};
    public static final String[] PAYMENT_DETAILS = {"payment_details","Payment detail"};
    public static final String[] DELIVERY_FEE = {"delivery_fee","Delivery fee"};
    public static final String[] DISCOUNT ={"discount","Discount"};
    public static final String[] TOTAL = {"total","Total"};
    public static final String[] SUCCESS = {"success","Success"};
    public static final String[] FAILED = {"failed","Failed!"};
    public static final String[] PLACE_YOUR_ORDER ={"place_your_order","Place your order"};
    public static final String[] REMOVE = {"remove","Remove"};
    public static final String[] UPDATE = {"update", "Update"};
    public static final String[] EDIT = {"edit", "Edit"};
    public static final String[] ADD = {"add", "Add"};
    public static final String[] CART = {"cart", "Cart"};
    public static final String[] NEW_ADDRESS_DETAIL  = {"new_address_detail","New address detail"};
    public static final String[] ADDRESS_LINE = {"address_line" , "Address line"};
    public static final String[] ZIP ={"zip" , "Zip"};
    public static final String[] ENTER_CARD_NUMBER = {"enter_card_number", "Enter card number"};
    public static final String[] MONTH ={"month", "Month"};
    public static final String[] YEAR = {"year", "Year"};
    public static final String[] SELECT_CARD_EXPIRY = {"select_card_expiry", "Select card expiry"};
    public static final String[] ENTER_VALID_CARD_NO = {"enter_valid_card_no", "Select valid card no."};
    /**
     * The text sets a minimum of 3 digits, so 2 digits fall short and 3 meet it; as with the other
     * limits, no check lives in this class.
     */
    public static final String[] MIN_3_DIGIT = { "min_3_digit" , "Min 3 digit"};



    /**
     * The twelve month names run in calendar order as separate constants, not an array. Nothing
     * here maps a month number such as 1 or 12 to its name, so that mapping must be done by
     * whatever reads them.
     */
    public static final String[] JANUARY = {"january" , "January"};
    public static final String[] FEBRUARY = {"february" , "February"};
    public static final String[] MARCH = {"march" , "March"};
    public static final String[] APRIL = {"april" , "April"};
    public static final String[] MAY = {"may" , "May"};
    public static final String[] JUNE = {"june", "June"};
    public static final String[] JULY = {"july" , "July"};
    public static final String[] AUGUST  = {"august" , "August"};
    public static final String[] SEPTEMBER = {"september" , "September"};
    public static final String[] OCTOBER = {"october" , "October"};
    public static final String[] NOVEMBER = {"november" , "November"};
    public static final String[] DECEMBER = {"december" , "December"};

    public static final String[] SELECT  = {"select" , "Select"};
    public static final String[] FOLLOW  = {"follow" , "Follow"};
    public static final String[] FOLLOWED = {"followed" , "Followed"};
    public static final String[] SUGGESTED = {"suggested", "Suggested"};
    public static final String[] BEST_CELLAR = {"best_cellar" , "Best cellar"};
    public static final String[] CALL_US = {"call_us" , "Call us"};
    public static final String[] EMAIL_US  = {"email_us" , "Email us"};
    public static final String[] DO_YOU_WANT_COMMUNICATE ={"do_you_want_communicate" , "Do you want to communicate?"};
    public static final String[] DISCOVER_MORE_BLOGGER = {"discover_more_bloggers" , "Discover more bloggers"};
    public static final String[] MY_FRIENDS = {"my_friends" , "My Friends"};
    public static final String[] MORE_FRIENDS = {"more_friends" , "More Friends"};
    public static final String[] NO_MORE_FRIENDS = {"no_more_friends" , "No more friends to show"};
    public static final String[] NO_MORE_BLOGGER = {"no_more_blogger" , "No more bloggers to show"};
    public static final String[] DISCOVER_MORE_CONTACT = {"discover_more_contact" , "Discover more contact"};
    public static final String[] INVITE = {"invite" , "Invite"};
    public static final String[] INVITED = {"invited" , "Invited"};
    public static final String[] BACK = {"back" , "Back"};
    public static final String[] YOUR_REFERAL_CODE = {"your_referral_code" , "Your referral code"};
    public static final String[] COPY = {"copy" , "Copy"};
    /**
     * Unlike nearly all keys, "Type" begins with a capital letter and equals its own text. A
     * lookup with "type" would not match under Java's case-sensitive equality.
     */
    public static final String[] TYPE = {"Type" , "Type"};
    public static final String[] GRAPE_VARIETY = {"grape_variety" , "Grape Variety"};
    public static final String[] AVAILABILITY = {"availability" , "Availability"};
    public static final String[] SORT_BY = {"sort_by" , "Sort by"};
    public static final String[] UPDATING = {"udpating" , "Updating"};
    public static final String[] FETCHING_CONTACTS = {"fetching_contacts" , "Fetching contacts.."};
    public static final String[] BLOGGERS = {"bloggers" , "Bloggers"};
    public static final String[] SEE_ALL_REQUESTS = {"see_all_requests" , "See all requests"};
    public static final String[] NEW_LIST = {"new_list" , "New List"};
    public static final String[] WRITE_LIST_TITLE = {"write_list_title" , "Write your list title here"};
    public static final String[] LIST_DESCRIPTION = {"list_description" , "List description"};
    public static final String[] SAVE_IT = {"save_it" , "Save It"};
    public static final String[] SELECT_LIST_TO_ADD_WINE = {"select_list_to_add_wine" , "Select list to add the wine to"};
    public static final String[] ADD_NEW_WINE_LIST = {"add_new_wine_list" , "Add a new wine list"};
    public static final String[] SEARCH_FRIEND = {"search_friend" , "Search friend"};
    public static final String[] SELECT_PROFILE_PICTURE = {"select_profile_pic" , "Select your profile picture"};
    public static final String[] CHOOSE_CROPPING_APP = {"choose_cropping_app" , "Choose cropping app"};
    public static final String[] ENTER_PASSWORD = {"enter_password" , "Password"};
    public static final String[] LOGIN_INSTEAD = {"login_instead" , "Login instead"};

    public static final String[] WELCOME = {"welcome" , "Welcome"};
    public static final String[] WELCOME_MSG = {"welcome_msg" , "You will receive a confirmation mail. In the mean time, start your epicurio journey with app!"};
    public static final String[] EXPLORE = {"explore" , "Explore"};
    public static final String[] DONT_HAVE_ACCOUNT ={"dont_have_account" , "Don't have account?"};
    public static final String[] SIGNUP_INSTEAD = {"signup_instead" , "Sign up instead"};
    public static final String[] EMAIL = {"email" , "Email"};
    /**
     * These four registration keys start with a capital letter and mix hyphens and underscores, as
     * in "Registration8-title2" against "Registration8_subtitle2". The key for one entry cannot be
     * derived from another by pattern.
     */
    public static final String[] USE_FRNDS_REFERREL = {"Registration8-title2" , "Use your friend's referrel code"};
    /**
     * The text prices 600 credits at $20, which works out to 30 credits per dollar. At that rate,
     * the 300 credits named in CONNECT_TO_FRND_CAP equal $10.
     */
    public static final String[] USE_FRNDS_REFERREL_SUB = {"Registration8_subtitle2" , "Earn 600 Credit [worth $20] when you see referrel code to register to Epicurio"};
    public static final String[] CONNECT_TO_FRND = {"Registration8-title1" , "Connect to your friends"};
    public static final String[] CONNECT_TO_FRND_CAP = {"Registration8-subtitle1" , "Find your friends already in Epicurio or invite them to register to earn 300 credits after they've claimed them"};
    /**
     * Keys with an ampersand appear here and in CONFIRM_FINISH; both must be kept exactly as
     * written.
     */
    public static final String[] FINISH_START_INVITING = {"finish&startinviting" , "Finish & Start Inviting"};
    public static final String[] ENTER_REFERREL_CODE = {"referral_code_placeholder" , "Enter your referrel code here"};
    public static final String[] CONFIRM_FINISH = {"confirm&finish" , "Confirm & Finish"};


    /**
     * Six title and description pairs follow, numbered 1 to 6 in both the constant names and the
     * keys, so an added page would take the next number in each.
     */
    public static final String[] LANDINGPAGE_TITLE1 =  {"landing_title_1" , "CONNECT. BUY. REMEMBER."};
    public static final String[] LANDINGPAGE_DESCRIPTION1 =  {"landing_subtitle_1" , "Epicurio is the easiest way to buy wine  and spirits at the best price based on review"};
    public static final String[] LANDINGPAGE_TITLE2 =  {"landing_title_2" , "FOLLOW, READ, DISCOVER."};
    public static final String[] LANDINGPAGE_DESCRIPTION2 =  {"landing_subtitle_2" , "Follow your friends, bloggers and wine pros. Check what your friend recommend"};
    public static final String[] LANDINGPAGE_TITLE3 =  {"landing_title_3" , "ORDER WINES AT BEST PRICE"};
    public static final String[] LANDINGPAGE_DESCRIPTION3 =  {"landing_subtitle_3" , "A wide selection from boutique to fine wines,  at your doorstep"};
    public static final String[] LANDINGPAGE_TITLE4 =  {"landing_title_4" , "SNAP, SAVE, RATE & SHARE."};
    public static final String[] LANDINGPAGE_DESCRIPTION4 =  {"landing_subtitle_4" , "Rate now & Share to your friends!"};
    public static final String[] LANDINGPAGE_TITLE5 =  {"landing_title_5" , "GET IT DELIVERED"};
    /**
     * The text names $50 as the free-delivery amount, a different rule from the 2-bottle threshold
     * in FREE_DELIVERY_WHOLE. The two texts are independent, and nothing here reconciles them.
     */
    public static final String[] LANDINGPAGE_DESCRIPTION5 =  {"landing_subtitle_5" , "Order now and get it delivery fast and free above $50"};
    public static final String[] LANDINGPAGE_TITLE6 =  {"landing_title_6" , "BE WINE, BECOME CONNOISSEUR"};
    public static final String[] LANDINGPAGE_DESCRIPTION6 =  {"landing_subtitle_6" , "Epicurio brings you the best wines, from boutique to fine wines"};

    /**
     * The keys of these two entries end in btn and differ in form from the constant names, so they
     * must be searched for as written.
     */
    public static final String[] SIGNUP_LOGIN_FB =  {"fb_login_btn" , "Sign up or Login with Facebook"};
    public static final String[] SIGNUP_LOGIN_EMAIL =  {"register_btn" , "Sign up with Email"};

    public static final String[] SAVE_WINE_TO_THIS_LIST = {"save_wine_this_list" , "Save wine to this list"};

    /**
     * The text has no trailing space. Joined directly to TERMS_OF_USE_LANDING it reads "By signing
     * up, you agree to ourTerms of Use", so a space must be added between them.
     */
    public static final String[] TERMS_OF_USE_MSG  = {"touMsg" , "By signing up, you agree to our"};
    public static final String[] TERMS_OF_USE_LANDING  = {"tou" ,"Terms of Use"};

    /**
     * The text ends with a space, so a name appended directly follows "to " with the gap already
     * in place. ACCEPT_REQUEST and IGNORE_REQUEST below end the same way.
     */
    public static final String[] INVITATION_SENT = {"invitation_sent" , "Invitation sent to "};
    public static final String[] AUTHENTICATE  = {"authenticate" , "Authenticate"};
    public static final String[] AUTHENTICATING  = {"authenticating" , "Authenticating"};
    /**
     * The key is "friends_request" while the constant name is FRIEND_REQUEST and the text is
     * plural and uppercase.
     */
    public static final String[] FRIEND_REQUEST  = {"friends_request" , "FRIEND REQUESTS"};
    public static final String[] ACCEPT_REQUEST  = {"accept_friend_request" , "You are now friend with "};
    public static final String[] IGNORE_REQUEST  = {"ignore_friend_request" , "You have ignore request from "};

    public static final String[] PHONE = {"phone" , "Phone"};
    public static final String[] BIRTHDAY = {"birthday" , "Birthday"};
    public static final String[] GENDER  = {"gender" , "Gender"};
    public static final String[] UPDATE_DETAIL = {"update_details" , "UPDATE DETAILS"};

    /**
     * Eight descriptors run from Unacceptable up to Extraordinary, with BAD placed after them. No
     * score or position number is stored with any of them, so any mapping from a rating value to a
     * word is kept outside this class.
     */
    public static final String[] UNACCEPTABE = {"unacceptable" , "Unacceptable"};
    /**
     * This key and "very nice" below contain a space rather than the underscore used elsewhere, so
     * they must be written with the space to match.
     */
    public static final String[] BELOW_AVERAGE = {"below average" , "Below average"};
    public static final String[] AVERAGE = {"average" , "Average"};
    public static final String[] NICE = {"nice" , "Nice"};
    public static final String[] VERY_NICE = {"very nice" , "Very nice"};
    public static final String[] EXCELLENT = {"excellent", "Excellent"};
    public static final String[] OUTSTANDING = {"outstanding" , "Outstanding"};
    public static final String[] EXTRAORDINARY = {"extraordinary" , "Extraordinary"};
    public static final String[] BAD = {"bad","Bad"};

    public static final String[] ADD_PRIVATE_NOTE = {"add_a_private_note" , "Add private note"};
    /**
     * The key "note_saved" is much shorter than the constant name TASTING_NOTE_SAVED.
     */
    public static final String[] TASTING_NOTE_SAVED = {"note_saved" , "Tasting note has been saved"};

    public static final String[] NON_VINTAGE = {"non_vintage" , "Non vintage"};
    public static final String[] NO_IDEA = {"no_idea" , "No idea"};
    public static final String[] SUBMIT = {"submit" , "Submit"};

    public static final String[] PRIVATE_NOTE = {"private_note" , "Private note"};
    public static final String[] WRITE_PRIVATE_NOTE = {"write_private_note" , "Write a private note"};

    public static final String[] NO_PREVIOUS_ORDER = {"no_previous_orders" , "No previous orders found"};
    public static final String[] ARE_YOU_SURE_RESET = {"are_you_sure_reset" , "Are you sure to reset filter?"};

    public static final String[] COUNTRY = {"country", "Country"};

    /**
     * The key is plural, "available_vintages", while the constant name is singular.
     */
    public static final String[] AVAILABLE_VINTAGE = {"available_vintages", "Available Vintages"};
    public static final String[] MORE_VINTAGE = {"more_vintage" , "More Vintage"};

    public static final String[] READ_MORE = {"read_more" , "Read more"};
    /**
     * The singular and plural forms, LIKE and LIKES, COMMENT and COMMENTS, are separate entries,
     * so choosing between them by count is left to the caller. All four hold uppercase text.
     */
    public static final String[] LIKE = {"like" , "LIKE"};
    public static final String[] COMMENT = {"comment" , "COMMENT"};
    public static final String[] LIKES = {"likes" , "LIKES"};
    public static final String[] COMMENTS= {"comments" , "COMMENTS"};
    public static final String[] SHARE = {"share" , "SHARE"};

    public static final String[]WANT = {"want" , "Want"};
    public static final String[]NOT_WANT = {"not_want" , "Not Want"};
    /**
     * The constant name says wish list but the text reads "Wine List". WINE_LIST further down has
     * the text "Wine list" under its own key, so the two defaults differ only in one capital
     * letter.
     */
    public static final String[] WISH_LIST = {"wish_list" , "Wine List"};

    public static final String[] GLOBAL = {"global" , "Global"};
    public static final String[] COMMUNITY = {"community" , "Community"};
    public static final String[] GET_STARTED = {"get_started" , "Get Started"};
    public static final String[] NEED_LOGIN_TO_SEE_FEED = {"need_login_to_see_feed" , "You need to login to see what your friends are doing"};
    public static final String[] GUEST_WARNING = {"guest_warning" , "You are using app as guest. please login to use full features of App."};
    public static final String[] LOGIN_WARNING ={"login_warning" , "Login Warning"};
    /**
     * Three empty-state texts cover feeds, further results and no results at all. Each has its own
     * key, so an empty first page and the end of a longer list can show different wording.
     */
    public static final String[] NO_MORE_FEEDS ={"no_more_feeds" , "No more feeds to show"};
    public static final String[] NO_MORE_RESULTS ={"no_more_results" , "No more results to show"};
    public static final String[] NO_RESULTS ={"no_results" , "No results to show"};

    public static final String[] GURGLING ={"gurgling" , "Gurgling"};
    public static final String[] RECENT_SEARCH ={"recent_search" , "RECENT SEARCH"};
    public static final String[] RESET ={"reset" , "Reset"};
    public static final String[] APPLY ={"apply" , "Apply"};

    public static final String[] SORTING_N_FILTERS ={"sorting_n_filters" , "Filters&sSorting"};
    public static final String[] SEARCH_A_WINE ={"search_wine" , "Search a wine"};
    public static final String[] WINE_DETAILS ={"wine_details" , "Wine details"};
    public static final String[] ADD_RATING_NOTE = { "add_your_rating_note" , "Add your rating note" };
    public static final String[] LOADING ={"loading" , "Loading" };
    public static final String[] FRIENDS_RATING  ={"friends_rating" , "Friend's rating" };
    public static final String[] GLOBAL_RATING ={"global_rating" , "Global rating" };

    /**
     * ADD_TO_FAV, ADD_TO_CART, REMOVE_FAV and BUY_THIS_WINE all hold uppercase text. ADDED_TO_FAV
     * and REMOVED_FROM_FAV at the end of the class hold the matching confirmation messages in
     * mixed case.
     */
    public static final String[] ADD_TO_FAV = {"add_to_fav" , "ADD TO FAV"};
    public static final String[] ADD_TO_CART = {"add_to_cart" , "ADD TO CART"};
    public static final String[] REMOVE_FAV = {"remove_fav" , "REMOVE FAV"};
    public static final String[] BUY_THIS_WINE ={"buy_this_wine" , "BUY THIS WINE"};

    public static final String[] MORE_COMMENTS ={"more_comments" , "More comments"};
    public static final String[] ADD_YOUR_COMMENT ={"add_your_comment" , "Add your comment"};
    public static final String[] PAIRING ={"pairing" , "Pairing"};
    public static final String[] MORE_PAIRING = {"more_pairings" , "More pairings"};
    public static final String[] ADD_A_RECIPE ={"add_a_recipe" , "Add a recipe"};
    public static final String[] STORES =  {"stores" , "Stores"};
    public static final String[] MORE_STORES = {"more_stores" , "More stores"};
    public static final String[] OUT_OF_STOCK = {"out_of_stock" , "Out of stock"};
    /**
     * Relative time words follow. Apart from HOURS and WEEK they are complete phrases that carry
     * no number.
     */
    public static final String[] MONTH_AGO = {"month_ago" , "Month ago"};
    public static final String[] YESTERDAY = {"yesterday" , "Yesterday"};
    public static final String[] WEEK_AGO = {"week_ago" , "Week ago"};
    public static final String[] JUST_NOW = {"just_now" , "Just now"};
    public static final String[] TODAY = {"today" , "Today"};
    /**
     * HOURS and WEEK hold lowercase singular words, "hour" and "week", unlike the capitalised
     * phrases around them. The constant name HOURS is plural while its key and text are not.
     */
    public static final String[] HOURS = {"hour" , "hour"};
    public static final String[] WEEK = {"week" , "week"};
    public static final String[] YEAR_AGO = {"year_ago" , "Year ago"};

    public static final String[] NEWS = {"news" , "News"};


    public static final String[] SEARCH = {"search" , "Search"};
    public static final String[] LOGOUT = {"log_out" , "Logout"};
    /**
     * The empty-cart message is a full sentence keyed "empty_cart", distinct from the short CART
     * label.
     */
    public static final String[] EMPTY_CART = {"empty_cart" , "Cart is empty! add some items to see cart" };
    public static final String[] SELECTED_WINE_LIST = {"selected_wine_list" , "Selected wine list" };
    public static final String[] SCAN_A_WINE = {"scan_a_wine" , "Scan a wine"};
    public static final String[] APPRECIATED_WINE = {"appreciated_wine" , "Appreciated wine"};
    public static final String[] YOUR_FAVOURITE = {"your_favourite" , "Your favourite"};
    public static final String[] YOUR_LISTS = {"your_lists" , "Your lists"};
    public static final String[] WINE_LIST = {"wine_list" , "Wine list"};
    public static final String[] FAVOURITE_LIST = {"favourite_list" , "Favourite list"};

    public static final String[] PROFILE ={"profile" , "PROFILE"};
    /**
     * Duplicates SETTINGS exactly in key and text. Editing one leaves the other unchanged because
     * each is its own array.
     */
    public static final String[] SETTING = {"settings" , "Settings"};

    /**
     * Camera and flash messages follow. FLASH_DO_NOT_SUPPORT uses the short key "no_flash", unlike
     * its name.
     */
    public static final String[] CAMERA_ERROR  = { "camera_error" , "Camera error" };
    public static final String[] FLASH_ERROR  = { "flash_error" , "Flash Error" };
    public static final String[] CAMERA_NOT_INITIALIZE = {"camera_not_initialize" , "Camera not initialized"};
    public static final String[] FLASH_DO_NOT_SUPPORT ={"no_flash" , "Your device do not have flash"};
    public static final String[] ON = {"on" , "On"};
    public static final String[] OFF = {"off" , "Off"};
    public static final String[] USE = {"use" , "Use"};
    public static final String[] AIM_AT_WINE = {"aim_at_wine_label" , "Aim at wine label"};
    public static final String[] PREVIEW = {"preview" , "Preview"};

    public static final String[] WINE_MATCHING_PROGRESS = { "wine_matching_progress" , "Wine matching progress"};
    public static final String[] SKIP_MATCHING = {"skip_matching" , "Skip matching"};

    public static final String[] WRITE_COMMENT = {"write_comment" , "Write comment"};
    /**
     * The message asks for a location service so that store distances can be found; it is the only
     * entry about distance.
     */
    public static final String[] GPS_MSG = {"gps_msg" , "Enable either GPS or any other location service to find distance of stores from your location"};

    /**
     * The FROM_EPICURIO text starts with a capital, while WITH_PARTNER begins lowercase with "with
     * partners". Each is a phrase fragment rather than a full sentence.
     */
    public static final String[] FROM_EPICURIO = {"from_epicurio" , "From Epicurio"};
    public static final String[] WITH_PARTNER = {"with_partner" , "with partners"};

    /**
     * Both texts put a space before the exclamation mark, so editing one without the other makes
     * the pair differ in form.
     */
    public static final String[] ADDED_TO_FAV = {"added_to_fav" , "Added to favourite !"};
    public static final String[] REMOVED_FROM_FAV = {"removed_from_fav" , "Removed from favourite !"};
}
