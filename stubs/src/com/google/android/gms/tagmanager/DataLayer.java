// Stand-in for Google Tag Manager's DataLayer: a model of what the app pushes. Each push is merged
// into the model (nested maps merged key by key, other values replaced), read back with get.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {
    private final Map<String, Object> model = new HashMap<String, Object>();
    boolean verbose;

    DataLayer() {
    }

    public synchronized void push(Map<String, Object> update) {
        if (verbose) {
            Log.v("GoogleTagManager", "push " + update);
        }
        merge(model, update);
    }

    /** Pushes the values with "event" set to the event name. */
    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> withEvent = new HashMap<String, Object>(update);
        withEvent.put("event", eventName);
        push(withEvent);
    }

    /** The value at a dotted key ("ecommerce.purchase.actionField"), or null. */
    public synchronized Object get(String key) {
        Object value = model;
        for (String part : key.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** A map of the given key, value, key, value... */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs key/value pairs");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.length; i += 2) {
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public static List<Object> listOf(Object... objects) {
        return new ArrayList<Object>(Arrays.asList(objects));
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                Object old = into.get(entry.getKey());
                Map<String, Object> merged = old instanceof Map ? (Map<String, Object>) old : new HashMap<String, Object>();
                merge(merged, (Map<String, Object>) value);
                value = merged;
            }
            into.put(entry.getKey(), value);
        }
    }
}
