// Stand-in for Google's AdWords conversion tracking: logs each conversion reported, and a
// non-repeatable one only the first time.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class AdWordsConversionReporter {
    private static final Set<String> reported = new HashSet<String>();

    private AdWordsConversionReporter() {
    }

    public static synchronized void reportWithConversionId(Context context, String conversionId, String label,
                                                           String value, boolean isRepeatable) {
        if (!reported.add(conversionId + "/" + label) && !isRepeatable) {
            return;
        }
        Log.i("AdWordsConversion", "conversion " + conversionId + "/" + label + " value " + value
                + " from " + context.getPackageName());
    }
}
