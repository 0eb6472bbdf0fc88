/*
 * Handles incoming method calls by branching on the int kind fixed at construction. The method
 * name and arguments come from the call's primary and secondary fields. One kind lists the
 * activities that accept a plain-text process-text intent. Another passes four SystemChrome
 * methods to ChannelHandler's static parsers, and everything else answers not implemented. A
 * JSONException or NoSuchFieldException from a parser becomes an error reply.
 */
package adapters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.platform.ChannelHandler;

import channel.CallHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import system.CallResult;

/**
 * Serves the calls of the channel its kind was registered for: 13 flutter/platform and 16
 * flutter/processtext, with the registering ChannelHandler as target. The other channels have no
 * handling here and answer not implemented. For the keyboard role the target is the SharedState.
 */
public final class CallbackAdapter implements CallHandler {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCall(ChannelHandler call, CallResult result) {
        // The target is cast before the kind is checked, so the process-text branch reads the
        // PackageManager from the handler's primary field.
        ChannelHandler handler = (ChannelHandler) target;
        String method = (String) call.primary;
        Object args = call.secondary;
        // Any other method on kind 16 reaches the kind check below and answers not implemented.
        if (kind == 16 && method.equals("ProcessText.queryTextActions")) {
            PackageManager packageManager = (PackageManager) handler.primary;
            Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
            HashMap<String, String> actions = new HashMap<>();
            // Results are keyed by activity class name, so a repeated name keeps the later label;
            // no matching activity answers an empty map.
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
            }
            result.success(actions);
            return;
        }
        if (kind != 13) {
            result.notImplemented();
            return;
        }
        try {
            switch (method) {
                case "SystemChrome.setPreferredOrientations":
                    ChannelHandler.parseDeviceOrientations(handler, (JSONArray) args);
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays":
                    ChannelHandler.parseOverlays(handler, (JSONArray) args);
                    break;
                case "SystemChrome.setEnabledSystemUIMode":
                    ChannelHandler.parseSystemUiMode(handler, (String) args);
                    break;
                case "SystemChrome.setSystemUIOverlayStyle":
                    ChannelHandler.parseSystemBarStyle(handler, (JSONObject) args);
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            // Only recognized methods get here, and they answer with null; the default case
            // returns early so no second reply is sent.
            result.success(null);
        } catch (JSONException | NoSuchFieldException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
