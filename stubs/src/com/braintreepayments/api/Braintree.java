// Stand-in for Braintree Android's 1.x Braintree facade. There is no gateway here: nothing is
// paid unless a test called setPaying(true). Unpaid, tokenize and PayPal answer the error
// listeners with a "not paid" ErrorWithResponse; paying, they hand a new nonce to the created and
// nonce listeners. Answers come later on the main thread, held while the listeners are locked.
// PayPal, when paying, answers as its screen would, through the caller's onActivityResult, and
// finishPayWithPayPal makes the nonce. Setup needs a client token; Android Pay is never ready.
package com.braintreepayments.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Braintree {
    private static final String SAVED_INSTANCE = "com.braintreepayments.api.Braintree";
    private static final String PAYPAL_NONCE = "com.braintreepayments.api.PAYPAL_NONCE";

    private static boolean paying;
    private static final Map<String, Braintree> savedInstances = new HashMap<String, Braintree>();

    private final String id = UUID.randomUUID().toString();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Runnable> heldAnswers = new ArrayList<Runnable>();
    private boolean listenersLocked;

    public interface Listener {
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception);
    }

    public interface PaymentMethodNonceListener extends Listener {
        void onPaymentMethodNonce(String paymentMethodNonce);
    }

    public interface PaymentMethodCreatedListener extends Listener {
        void onPaymentMethodCreated(PaymentMethod paymentMethod);
    }

    public interface ErrorListener extends Listener {
        void onUnrecoverableError(Throwable throwable);

        void onRecoverableError(ErrorWithResponse error);
    }

    public interface BraintreeResponseListener<T> {
        void onResponse(T response);
    }

    /** Whether payments go through (default false: nothing is paid). */
    public static void setPaying(boolean paying) {
        Braintree.paying = paying;
    }

    public static void setup(Context context, final String clientToken, final BraintreeSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (clientToken == null || clientToken.isEmpty())
                    listener.onBraintreeSetupFinished(false, null, "No client token", new IllegalArgumentException("No client token"));
                else
                    listener.onBraintreeSetupFinished(true, new Braintree(), null, null);
            }
        });
    }

    /** The instance saved into this bundle by onSaveInstanceState, or null. */
    public static Braintree restoreSavedInstanceState(Context context, Bundle savedInstanceState) {
        return savedInstanceState == null ? null : savedInstances.get(savedInstanceState.getString(SAVED_INSTANCE));
    }

    public void onSaveInstanceState(Bundle outState) {
        savedInstances.put(id, this);
        outState.putString(SAVED_INSTANCE, id);
    }

    // No browser switch or Google API client to stop and resume here.
    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void lockListeners() {
        listenersLocked = true;
    }

    public void unlockListeners() {
        listenersLocked = false;
        List<Runnable> held = new ArrayList<Runnable>(heldAnswers);
        heldAnswers.clear();
        for (Runnable answer : held)
            answer.run();
    }

    public void tokenize(CardBuilder cardBuilder) {
        answer(paying ? UUID.randomUUID().toString() : null, "creditCard");
    }

    public void startPayWithPayPal(final Activity activity, final int requestCode) {
        if (!paying) {
            answer(null, "paypalAccount");
            return;
        }
        final Intent data = new Intent().putExtra(PAYPAL_NONCE, UUID.randomUUID().toString());
        post(new Runnable() {
            @Override
            public void run() {
                // The PayPal screen's activity result, delivered as the framework would
                // (onActivityResult is protected).
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public void finishPayWithPayPal(int resultCode, Intent data) {
        answer(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(PAYPAL_NONCE) : null, "paypalAccount");
    }

    public void checkAndroidPayIsReadyToPay(Activity activity, final BraintreeResponseListener<Boolean> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(false);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Hands the nonce (paid) or a "not paid" error for field (nonce null) to the listeners. */
    private void answer(final String nonce, final String field) {
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    if (nonce == null && listener instanceof ErrorListener)
                        ((ErrorListener) listener).onRecoverableError(new ErrorWithResponse(field, "not paid"));
                    if (nonce != null && listener instanceof PaymentMethodCreatedListener)
                        ((PaymentMethodCreatedListener) listener).onPaymentMethodCreated(new PaymentMethod(nonce));
                    if (nonce != null && listener instanceof PaymentMethodNonceListener)
                        ((PaymentMethodNonceListener) listener).onPaymentMethodNonce(nonce);
                }
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                if (listenersLocked)
                    heldAnswers.add(answer);
                else
                    answer.run();
            }
        });
    }
}
