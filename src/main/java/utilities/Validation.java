package utilities;

import android.text.Html;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Form checks. Each returns false and shows the error on the field when its text fails; an empty
 * field fails only when it is required.
 */
public class Validation {

    private static final String EMAIL_REGEX = "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";
    // 6 to 15 digits, once spaces and dashes are left out, with an optional leading +
    private static final String PHONE_REGEX = "\\+?\\d{6,15}";
    private static final int PASSWORD_MIN_LENGTH = 6;

    private static final String REQUIRED_MSG = "Required field";
    private static final String EMAIL_MSG = "Invalid email address";
    private static final String PHONE_MSG = "Invalid phone number";
    private static final String PASSWORD_MSG = "At least " + PASSWORD_MIN_LENGTH + " characters";

    public static boolean hasText(EditText editText) {
        return hasText(editText, REQUIRED_MSG);
    }

    public static boolean hasText(EditText editText, String errorMsg) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            setError(editText, errorMsg);
            return false;
        }
        return true;
    }

    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isValid(editText, editText.getText().toString().trim(), EMAIL_REGEX, EMAIL_MSG, required);
    }

    public static boolean isPhoneNumber(EditText editText, boolean required) {
        String number = editText.getText().toString().trim().replaceAll("[ -]", "");
        return isValid(editText, number, PHONE_REGEX, PHONE_MSG, required);
    }

    public static boolean isValidPassword(EditText editText, boolean required) {
        return isValid(editText, editText.getText().toString(), ".{" + PASSWORD_MIN_LENGTH + ",}", PASSWORD_MSG, required);
    }

    private static boolean isValid(EditText editText, String text, String regex, String errorMsg, boolean required) {
        editText.setError(null);
        if (text.length() == 0) {
            if (required) {
                setError(editText, REQUIRED_MSG);
            }
            return !required;
        }
        if (!Pattern.matches(regex, text)) {
            setError(editText, errorMsg);
            return false;
        }
        return true;
    }

    // White text, as the other field errors of the app
    private static void setError(EditText editText, String errorMsg) {
        editText.setError(Html.fromHtml("<font color='#ffffff'>" + errorMsg + "</font>"));
    }

    // The current UTC time as "yyyy-MM-dd HH:mm:ss"
    public static String getUTCTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
