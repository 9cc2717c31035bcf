// Stand-in for Google Tag Manager's Container: the values of a container (read from the bundled
// default container) and the function-call macros and tags the app registers on it.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Container {
    private final Properties values;
    private final Map<String, FunctionCallMacroCallback> macroCallbacks = new HashMap<String, FunctionCallMacroCallback>();
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<String, FunctionCallTagCallback>();

    Container(Properties values) {
        this.values = values;
    }

    /** The value of key, or "" when the container has none. */
    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public void registerFunctionCallMacroCallback(String customMacroName, FunctionCallMacroCallback customMacroCallback) {
        macroCallbacks.put(customMacroName, customMacroCallback);
    }

    public void registerFunctionCallTagCallback(String customTagName, FunctionCallTagCallback customTagCallback) {
        tagCallbacks.put(customTagName, customTagCallback);
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> tags);
    }
}
