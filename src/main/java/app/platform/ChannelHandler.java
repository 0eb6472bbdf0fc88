/*
 * Bundles many unrelated roles into one class: the kind field picks the role, and the two untyped
 * slots primary and secondary hold whatever that role needs. Some constructors register this
 * instance on a named message channel with a codec, and the message and call handlers decode
 * incoming bytes, dispatch them, and send encoded replies or errors. Static helpers turn platform
 * JSON into orientation constants, overlay lists, UI mode numbers and bar styles. Other roles
 * manage a wake lock, compare keyed configs, assemble renderers, look up an extension constructor
 * once, keep a primitive constructor registry and send log events through a transport. Each method
 * casts the slots to the types its kind stores, so callers must only use the methods that match
 * the constructor that built the instance.
 */
package app.platform;

import adapters.CallbackAdapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;

import audio.AudioProcessor;
import audio.SpeedProcessor;
import audio.StateChecks;
import audio.StreamFormat;

import bags.ValueBag;

import billing.LogTransport;

import channel.CallCodec;
import channel.CallHandler;
import channel.Channel;
import channel.Codec;
import channel.MessageHandler;
import channel.MessageReceiver;
import channel.PrimaryCodec;
import channel.ReplyCallback;
import channel.SecondaryCodec;

import com.google.android.gms.internal.play_billing.b3_2;
import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.d3_2;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.h3_2;
import com.google.android.gms.internal.play_billing.k3;
import com.google.android.gms.internal.play_billing.l3;
import com.google.android.gms.internal.play_billing.q3_2;
import com.google.android.gms.internal.play_billing.s3_2;
import com.google.android.gms.internal.play_billing.t1;
import com.google.android.gms.internal.play_billing.t3_2;
import com.google.android.gms.internal.play_billing.u3_2;
import com.google.android.gms.internal.play_billing.x3_2;
import com.google.android.gms.internal.play_billing.y3_2;

import common.EventLogger;
import common.ProductEntry;
import common.SinkBuilder;
import common.SinkFactory;

import contextual.ContextRenderer;

import core.KeyedConfig;
import core.Listener;
import core.Renderer;
import core.Triple;

import defaults.DefaultValue;

import delegates.ContextDelegate;
import delegates.Delegate;
import delegates.DelegateFactory;

import delivery.Backend;
import delivery.DeliveryRuntime;

import destinations.Destinations;

import encoding.Encoding;

import enums.EnumValues;

import errors.Errors;

import extract.Extractor;

import guards.SecurityErrors;

import holders.ContextHolder;
import holders.SharedState;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import keyboard.KeyboardHandler;

import listening.ListenerRenderer;

import loader.ExtensionLoader;

import logging.Logger;

import messaging.ByteReply;
import messaging.Messenger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import output.OutputRenderer;

import plain.PlainRenderer;

import primitives.PrimitiveConstructor;
import primitives.PrimitiveKey;
import primitives.PrimitiveRegistry;

import render.BuiltRenderer;
import render.RenderConfig;
import render.RendererBuilder;

import settings.SettingsSource;

import sound.AudioRenderer;
import sound.AudioSink;
import sound.Capabilities;
import sound.CapabilitiesSource;
import sound.DefaultProcessor;
import sound.ModeProvider;

import style.Brightness;

import system.BarStyle;
import system.CallResult;
import system.ConfigEntry;
import system.OverlayKind;

public final class ChannelHandler implements DelegateFactory, CallHandler, MessageHandler, ReplyCallback, EventLogger {
    // Selects which of the merged roles this instance plays.
    public int kind;
    /**
     * What each slot holds depends on kind. For example, kind 8 keeps an ExtensionLoader in
     * primary and an AtomicBoolean in secondary, and kind 29 keeps the log details in primary and
     * a LogTransport in secondary.
     */
    public Object primary;
    public Object secondary;

    /**
     * Stores the Channel in primary and leaves secondary null. The code given to the adapter is
     * not always kind itself: 14 passes 15, 15 passes 14, 18 passes 24, and every other unlisted
     * kind passes 10.
     */
    public ChannelHandler(Messenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 13: {
                CallbackAdapter adapter = new CallbackAdapter(this, 13);
                Channel channel = new Channel(messenger, "flutter/platform", PrimaryCodec.INSTANCE);
                this.primary = channel;
                // The handler is attached only after the channel is stored, so primary is already
                // set when the first message is dispatched.
                channel.setHandler(adapter);
                return;
            }
            case 14: {
                CallbackAdapter adapter = new CallbackAdapter(this, 15);
                Channel channel = new Channel(messenger, "flutter/platform_views_2", SecondaryCodec.INSTANCE);
                this.primary = channel;
                channel.setHandler(adapter);
                return;
            }
            case 15: {
                CallbackAdapter adapter = new CallbackAdapter(this, 14);
                Channel channel = new Channel(messenger, "flutter/platform_views", SecondaryCodec.INSTANCE);
                this.primary = channel;
                channel.setHandler(adapter);
                return;
            }
            case 18: {
                CallbackAdapter adapter = new CallbackAdapter(this, 24);
                Channel channel = new Channel(messenger, "flutter/textinput", PrimaryCodec.INSTANCE);
                this.primary = channel;
                channel.setHandler(adapter);
                return;
            }
            // Reached for every kind other than 13, 14, 15 and 18.
            default: {
                CallbackAdapter adapter = new CallbackAdapter(this, 10);
                Channel channel = new Channel(messenger, "flutter/localization", PrimaryCodec.INSTANCE);
                this.primary = channel;
                channel.setHandler(adapter);
                return;
            }
        }
    }

    /**
     * Each matched name ORs one bit into mask: ordinal 0 adds 1, ordinal 1 adds 4, ordinal 2 adds
     * 2 and ordinal 3 adds 8. The mask then picks an ActivityInfo constant. For example, names
     * with ordinals 0 and 1 give mask 5, which returns user portrait. Names with ordinals 2 and 3
     * give mask 10, which returns user landscape.
     */
    public static int parseDeviceOrientations(ChannelHandler handler, JSONArray orientations) {
        try {
            int index = 0;
            int mask = 0;
            int first = 0;
            // Every name must match one candidate. A match jumps to the next name; falling out of
            // the inner loop throws.
            outer:
            while (index < orientations.length()) {
                String name = orientations.getString(index);
                for (int value : EnumValues.values(4)) {
                    String candidate;
                    if (value != 1) {
                        if (value != 2) {
                            if (value != 3) {
                                if (value != 4) {
                                    throw null;
                                }
                                candidate = "DeviceOrientation.landscapeRight";
                            } else {
                                candidate = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            candidate = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        candidate = "DeviceOrientation.portraitUp";
                    }
                    if (candidate.equals(name)) {
                        // Each orientation contributes one bit to the mask.
                        int ordinal = EnumValues.ordinal(value);
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        mask |= 8;
                                    }
                                } else {
                                    mask |= 2;
                                }
                            } else {
                                mask |= 4;
                            }
                        } else {
                            mask |= 1;
                        }
                        // On the first matched name, mask still held 0 before this step, so first
                        // records that name's single bit.
                        if (first == 0) {
                            first = mask;
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException("No such DeviceOrientation: " + name);
            }
            // An empty array leaves mask at 0 and returns unspecified. An unknown name has already thrown
            // NoSuchFieldException, unchecked, through sneakyThrow.
            if (mask != 0) {
                // Single bits map directly: 2 is landscape, 4 is reverse portrait and 8 is reverse
                // landscape. Bit 1 alone is not listed, so it falls through to portrait. Mask 11
                // returns user, and all four bits (15) return full user.
                switch (mask) {
                    case 2:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        // For mixed sets the first listed orientation decides the result. For
                        // example, a mask of 12 with first 4 returns reverse portrait, and with
                        // first 8 reverse landscape. A first bit of 1 breaks out and returns portrait.
                        if (first != 2) {
                            if (first != 4) {
                                if (first != 8) {
                                    break;
                                }
                                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            }
                            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        }
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case 4:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    case 5:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    case 8:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    case 10:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    case 11:
                        return ActivityInfo.SCREEN_ORIENTATION_USER;
                    case 15:
                        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                    default:
                        break;
                }
                // Reached for a mask of 1, and for mixed sets whose first name contributed bit 1.
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, so callers receive NoSuchFieldException
            // or JSONException even though neither is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Holds the Context in primary and creates the wake lock lazily in secondary on the first
     * enabling call. The whole update runs under the manager's monitor. Enabling with stayAwake
     * acquires the lock. Enabling without stayAwake releases it, and so does disabling. Disabling
     * before any lock exists returns without creating one.
     */
    public static void updateWakeLock(ChannelHandler manager, boolean enable, boolean stayAwake) {
        synchronized (manager) {
            if (enable && manager.secondary == null) {
                Context context = (Context) manager.primary;
                // Returning here leaves secondary null, so a later enabling call checks the
                // permission again.
                if (context.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                    Logger.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                    return;
                }
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
                manager.secondary = newWakeLock;
                // With reference counting off, repeated acquire calls do not stack, and a single
                // release frees the lock.
                newWakeLock.setReferenceCounted(false);
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) manager.secondary;
            if (wakeLock == null) {
                return;
            }
            if (enable && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * Iterates over a copy of the stored map, so changes to that map during the loop cannot
     * disturb the iteration. For each entry with a null key, the value is a key list, and both the
     * new and current configs are cut down to those keys before comparing. For example, keys [a],
     * new {a:1, b:2} and current {a:1} both reduce to {a:1}, so they count as equal. The new
     * config replaces secondary only after every entry passes. An entry with a non-null key
     * returns early without storing it.
     */
    public static void applyConfig(ChannelHandler handler, KeyedConfig config) {
        Iterator it = new HashMap<>((HashMap) handler.primary).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() == null) {
                List keys = (List) entry.getValue();
                KeyedConfig filtered = filterKeys(config, keys);
                KeyedConfig current = filterKeys((KeyedConfig) handler.secondary, keys);
                if (filtered.equals(current)) {
                    continue;
                } else {
                    throw null;
                }
            } else {
                Errors.unexpected();
                return;
            }
        }
        handler.secondary = config;
    }

    /**
     * Matches each name against OverlayKind.encodedName. Ordinal 0 adds TOP_OVERLAYS and ordinal 1
     * adds BOTTOM_OVERLAYS. Other matched kinds are accepted but add nothing. An empty array gives
     * an empty list, and a repeated name is added again. An unknown name throws the declared
     * NoSuchFieldException.
     */
    public static ArrayList parseOverlays(ChannelHandler handler, JSONArray overlays) throws NoSuchFieldException, JSONException {
        ArrayList arrayList = new ArrayList<>();
        int i = 0;
        outer:
        while (i < overlays.length()) {
            String name = overlays.getString(i);
            for (OverlayKind overlay : OverlayKind.values()) {
                if (overlay.encodedName.equals(name)) {
                    int ordinal = overlay.ordinal();
                    if (ordinal == 0) {
                        arrayList.add(OverlayKind.TOP_OVERLAYS);
                    } else if (ordinal == 1) {
                        arrayList.add(OverlayKind.BOTTOM_OVERLAYS);
                    }
                    i++;
                    continue outer;
                }
            }
            throw new NoSuchFieldException("No such SystemUiOverlay: " + name);
        }
        return arrayList;
    }

    /**
     * Maps the matched name's ordinal to a small code: ordinal 0 gives 1, 1 gives 2, 2 gives 3,
     * and any larger ordinal gives 4. An unknown mode is rethrown through sneakyThrow as an
     * undeclared NoSuchFieldException.
     */
    public static int parseSystemUiMode(ChannelHandler handler, String mode) {
        try {
            for (int value : EnumValues.values(4)) {
                String candidate;
                if (value != 1) {
                    if (value != 2) {
                        if (value != 3) {
                            if (value != 4) {
                                throw null;
                            }
                            candidate = "SystemUiMode.edgeToEdge";
                        } else {
                            candidate = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        candidate = "SystemUiMode.immersive";
                    }
                } else {
                    candidate = "SystemUiMode.leanBack";
                }
                if (candidate.equals(mode)) {
                    int ordinal = EnumValues.ordinal(value);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            return ordinal != 2 ? 4 : 3;
                        }
                        return 2;
                    }
                    return 1;
                }
            }
            throw new NoSuchFieldException("No such SystemUiMode: " + mode);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * JSONObject.isNull is true both for a missing key and for an explicit JSON null. In either
     * case colors and contrast flags become null and icon brightness becomes 0. The status bar
     * color key has no system prefix, while the other six keys do.
     */
    public static BarStyle parseSystemBarStyle(ChannelHandler handler, JSONObject jsonObject) throws JSONException {
        Integer statusBarColor = !jsonObject.isNull("statusBarColor")
                ? Integer.valueOf(jsonObject.getInt("statusBarColor")) : null;
        int statusBarIconBrightness = !jsonObject.isNull("statusBarIconBrightness")
                ? Brightness.parse(jsonObject.getString("statusBarIconBrightness")) : 0;
        Boolean statusBarContrastEnforced = !jsonObject.isNull("systemStatusBarContrastEnforced")
                ? Boolean.valueOf(jsonObject.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !jsonObject.isNull("systemNavigationBarColor")
                ? Integer.valueOf(jsonObject.getInt("systemNavigationBarColor")) : null;
        int navigationBarIconBrightness = !jsonObject.isNull("systemNavigationBarIconBrightness")
                ? Brightness.parse(jsonObject.getString("systemNavigationBarIconBrightness")) : 0;
        Integer navigationBarDividerColor = !jsonObject.isNull("systemNavigationBarDividerColor")
                ? Integer.valueOf(jsonObject.getInt("systemNavigationBarDividerColor")) : null;
        Boolean navigationBarContrastEnforced = !jsonObject.isNull("systemNavigationBarContrastEnforced")
                ? Boolean.valueOf(jsonObject.getBoolean("systemNavigationBarContrastEnforced")) : null;
        return new BarStyle(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor,
                navigationBarIconBrightness, navigationBarDividerColor, navigationBarContrastEnforced);
    }

    /**
     * Returns a fresh mutable map with the selection and composing offsets boxed as Integers.
     */
    public static HashMap createTextEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap state = new HashMap<>();
        state.put("text", text);
        state.put("selectionBase", selectionBase);
        state.put("selectionExtent", selectionExtent);
        state.put("composingBase", composingBase);
        state.put("composingExtent", composingExtent);
        return state;
    }

    /**
     * Builds a new config holding only the entries whose keys appear in the list. Keys in the list
     * that the config lacks are ignored, and the source map is left untouched. Removal happens on
     * the copy while the loop walks the original key set, which avoids changing the set being
     * iterated. For example, {a:1, b:2} with keys [b, c] gives {b:2}.
     */
    public static KeyedConfig filterKeys(KeyedConfig config, List keys) {
        Map values = config.values;
        HashMap hashMap = new HashMap<>(values);
        HashSet hashSet = new HashSet<>(keys);
        for (String key : (Set<String>) values.keySet()) {
            if (!hashSet.contains(key)) {
                hashMap.remove(key);
            }
        }
        return new KeyedConfig(hashMap);
    }

    /**
     * A null event is ignored. Otherwise a record is built from the stored details in primary plus
     * the event, and sent through the LogTransport in secondary. Any Throwable is logged and
     * swallowed, so a logging failure never reaches the caller.
     */
    public final void logPurchaseEvent(y3_2 event) {
        if (event == null) {
            return;
        }
        try {
            t3_2 builder = u3_2.t();
            builder.c((l3) this.primary);
            builder.b();
            u3_2.s((u3_2) builder.p, event);
            ((LogTransport) this.secondary).send((u3_2) builder.a());
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same build-and-send sequence as the method above, but the caller supplies the details
     * instead of using the stored ones.
     */
    public final void logEventWithCode(c3_2 event, l3 details) {
        if (event == null) {
            return;
        }
        try {
            t3_2 builder = u3_2.t();
            builder.c(details);
            builder.b();
            u3_2.n((u3_2) builder.p, event);
            u3_2 logEvent = (u3_2) builder.a();
            ((LogTransport) this.secondary).send(logEvent);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same sequence again for the e3_2 event type, with caller-supplied details.
     */
    public final void logEventWithDetails(e3_2 event, l3 details) {
        if (event == null) {
            return;
        }
        try {
            t3_2 builder = u3_2.t();
            builder.c(details);
            builder.b();
            u3_2.o((u3_2) builder.p, event);
            ((LogTransport) this.secondary).send((u3_2) builder.a());
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Expects the slots filled by the kind 6 constructors: a Context in primary and a
     * SettingsSource in secondary.
     */
    @Override
    public Delegate createDelegate() {
        return new ContextDelegate((Context) this.primary, ((SettingsSource) this.secondary).value());
    }

    /**
     * Kind 22 instances are created in onMessage with the raw ByteReply in primary and the kind 23
     * handler in secondary. That handler's ValueBag supplies, in its third slot, the codec that
     * encodes the reply. Kind 17 removes its ConfigEntry from the shared queue instead of
     * replying.
     */
    @Override
    public void handleReply(Object reply) {
        switch (this.kind) {
            case 17: {
                SharedState state = (SharedState) this.secondary;
                ConcurrentLinkedQueue queue = state.queue;
                ConfigEntry entry = (ConfigEntry) this.primary;
                queue.remove(entry);
                if (!queue.isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + entry.generation);
                }
                return;
            }
            default:
                ((ByteReply) this.primary).send(((Codec) ((ValueBag) ((ChannelHandler) this.secondary).secondary).third).encode(reply));
                return;
        }
    }

    /**
     * Secondary holds call arguments as either a Map or a JSONObject. For a missing key, Map.get
     * and JSONObject.opt both return null, and null arguments also return null.
     */
    public final Object lookup(String key) {
        Object arguments = this.secondary;
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).opt(key);
        }
        Errors.unexpected();
        return null;
    }

    public final void clearState() {
        this.primary = null;
        this.secondary = null;
    }

    /**
     * Kind 23 decodes the message with the codec in the bag's third slot and hands it to the
     * receiver, together with a kind 22 reply handler. A RuntimeException from the receiver is
     * logged, and the reply is sent as null so the sender still gets an answer. Every other kind
     * treats the message as a method call on the stored Channel.
     */
    @Override
    public void onMessage(ByteBuffer byteBuffer, ByteReply reply) {
        switch (this.kind) {
            case 23: {
                ValueBag bag = (ValueBag) this.secondary;
                try {
                    ((MessageReceiver) this.primary).receive(((Codec) bag.third).decode(byteBuffer), new ChannelHandler(this, reply, 22, false));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + bag.second, "Failed to handle message", e);
                    reply.send(null);
                }
                return;
            }
            default: {
                Channel channel = (Channel) this.secondary;
                CallCodec codec = channel.codec;
                // Decoding happens outside the try, so a decode failure propagates instead of
                // becoming an error reply. The decoded call carries the method name in primary and
                // the arguments in secondary.
                ChannelHandler call = codec.decodeCall(byteBuffer);
                try {
                    ((CallHandler) this.primary).onCall(call, new CallResult(this, reply, 1));
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
                    // The error reply carries the exception message and its full stack trace,
                    // encoded by the channel's own codec.
                    reply.send(codec.encodeError(e.getMessage(), Log.getStackTraceString(e)));
                }
                return;
            }
        }
    }

    /**
     * Expects a Context in primary and a ContextHolder in secondary, as set by the kind 19
     * constructor. It returns seven renderers in a fixed order: the built renderer, the audio
     * renderer, the output renderer, two listener renderers sharing one listener and looper, the
     * plain renderer and the context renderer.
     */
    public final Renderer[] createRenderers(Handler handler, Listener builderListener, Listener audioListener, Listener outputListener, Listener sharedListener) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        Context context = (Context) this.primary;
        RendererBuilder rendererBuilder = new RendererBuilder(context);
        ContextHolder adapter = rendererBuilder.adapter = (ContextHolder) this.secondary;
        rendererBuilder.delayMs = 5000L;
        rendererBuilder.handler = handler;
        rendererBuilder.listener = builderListener;
        rendererBuilder.limit = 50;
        // A builder may be built only once. The second check requires the handler and listener to
        // be either both set or both null.
        StateChecks.check(!rendererBuilder.built);
        StateChecks.check(rendererBuilder.handler == null && rendererBuilder.listener == null
                || rendererBuilder.handler != null && rendererBuilder.listener != null);
        rendererBuilder.built = true;
        renderers.add(new BuiltRenderer(rendererBuilder));
        SinkBuilder sinkBuilder = new SinkBuilder(context);
        StateChecks.check(!sinkBuilder.built);
        sinkBuilder.built = true;
        // When no processor chain was supplied, a default one is made. It has zero custom
        // processors, followed by the default processor and a speed processor set to speed 1.0 and
        // pitch 1.0, so the array has length 0 + 2 = 2.
        if (sinkBuilder.processorChain == null) {
            AudioProcessor[] processors = new AudioProcessor[0];
            DefaultProcessor defaultProcessor = new DefaultProcessor();
            SpeedProcessor speedProcessor = new SpeedProcessor();
            speedProcessor.speed = 1.0f;
            speedProcessor.pitch = 1.0f;
            StreamFormat format = StreamFormat.NOT_SET;
            speedProcessor.pendingInputFormat = format;
            speedProcessor.pendingOutputFormat = format;
            speedProcessor.inputFormat = format;
            speedProcessor.outputFormat = format;
            speedProcessor.outputBuffer = speedProcessor.buffer = AudioProcessor.EMPTY_BUFFER;
            speedProcessor.outputSampleRate = -1;
            Triple chain = new Triple();
            AudioProcessor[] allProcessors = new AudioProcessor[processors.length + 2];
            chain.first = allProcessors;
            System.arraycopy(processors, 0, allProcessors, 0, processors.length);
            chain.second = defaultProcessor;
            chain.third = speedProcessor;
            allProcessors[processors.length] = defaultProcessor;
            allProcessors[processors.length + 1] = speedProcessor;
            sinkBuilder.processorChain = chain;
        }
        CapabilitiesSource capabilitiesSource = sinkBuilder.capabilitiesSource;
        SinkFactory sinkFactory = sinkBuilder.sinkFactory;
        // Without a capabilities source, one is built from a bag holding the sink factory and mode
        // provider, each given a default when unset. If a source was supplied, the checks require
        // that neither a sink factory nor a mode provider was also set.
        if (capabilitiesSource == null) {
            if (sinkFactory == null) {
                sinkBuilder.sinkFactory = new SinkFactory(context, 2);
            }
            if (sinkBuilder.modeProvider == null) {
                sinkBuilder.modeProvider = ModeProvider.DEFAULT;
            }
            ValueBag bag = new ValueBag(context);
            // capabilities is non-null only when context is null, and it is stored in the bag only
            // when the bag's own context is null.
            Capabilities capabilities = context != null ? null : sinkBuilder.defaultCapabilities;
            Context bagContext = (Context) bag.first;
            if (bagContext == null) {
                bag.fourth = capabilities;
            }
            bag.second = sinkBuilder.sinkFactory;
            bag.third = sinkBuilder.modeProvider;
            if (bag.second == null) {
                bag.second = new SinkFactory(bagContext, 2);
            }
            sinkBuilder.capabilitiesSource = new CapabilitiesSource(bag);
        } else {
            StateChecks.check(sinkFactory == null);
            StateChecks.check(sinkBuilder.modeProvider == null);
        }
        AudioSink audioSink = new AudioSink(sinkBuilder);
        renderers.add(new AudioRenderer(context, adapter, handler, audioListener, audioSink));
        // handler must be non-null here because its looper is read, even though the builder checks
        // allow a null handler.
        renderers.add(new OutputRenderer(outputListener, handler.getLooper()));
        Looper sharedLooper = handler.getLooper();
        renderers.add(new ListenerRenderer(sharedListener, sharedLooper));
        renderers.add(new ListenerRenderer(sharedListener, sharedLooper));
        renderers.add(new PlainRenderer());
        ContextHolder holder = new ContextHolder();
        // getClass() acts as a null check, throwing NullPointerException for a null context before
        // it is stored in the holder.
        context.getClass();
        holder.context = context;
        renderers.add(new ContextRenderer(holder));
        return renderers.toArray(new Renderer[0]);
    }

    /**
     * The AtomicBoolean in secondary serves both as the lock and as a flag marking the extension
     * as absent. After a ClassNotFoundException, every later call returns null without trying
     * again. Any other lookup failure is wrapped and thrown, and leaves the flag false, so the
     * lookup runs again next time. The constructor is looked up on each call and invoked outside
     * the lock with the given arguments.
     */
    public final Extractor createExtractor(Object... arguments) {
        Constructor constructor;
        AtomicBoolean missing = (AtomicBoolean) this.secondary;
        synchronized (missing) {
            if (missing.get()) {
                constructor = null;
            } else {
                try {
                    constructor = ((ExtensionLoader) this.primary).getConstructor();
                } catch (ClassNotFoundException e) {
                    // The extension is absent; remember that and stop trying.
                    missing.set(true);
                    constructor = null;
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (Extractor) constructor.newInstance(arguments);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * The first call caches an unmodifiable copy of the map in primary. Later calls return that
     * same copy, so changes to primary made after the first call are not reflected.
     */
    public final synchronized Map snapshot() {
        if (this.secondary == null) {
            this.secondary = Collections.unmodifiableMap(new HashMap<>((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * A constructor is keyed by its key class and primitive class pair. Registering a constructor
     * that is equal to the existing one, checked in both directions, does nothing. A non-equal
     * constructor under an existing key is reported through SecurityErrors instead of replacing
     * it. A null constructor goes to ExtensionLoader.fail.
     */
    public final void registerConstructor(PrimitiveConstructor constructor) throws GeneralSecurityException {
        HashMap constructors = (HashMap) this.primary;
        if (constructor != null) {
            PrimitiveKey key = new PrimitiveKey(constructor.keyClass, constructor.primitiveClass);
            if (constructors.containsKey(key)) {
                PrimitiveConstructor existing = (PrimitiveConstructor) constructors.get(key);
                if (existing.equals(constructor) && constructor.equals(existing)) {
                    return;
                }
                SecurityErrors.raise(key,
                        "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ");
                return;
            }
            constructors.put(key, constructor);
            return;
        }
        ExtensionLoader.fail("primitive constructor must be non-null");
    }

    /**
     * Uses the details stored in primary. Any failure is logged here as well as inside
     * logEventWithCode.
     */
    public final void logSimple(c3_2 event) {
        try {
            logEventWithCode(event, (l3) this.primary);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Kind 11 reads its shared state through the CallbackAdapter in secondary. Without that state
     * it answers with the last cached map in primary, which starts as the empty HashMap from the
     * kind 11 constructor. Only getKeyboardState is served; any other method answers not
     * implemented.
     */
    @Override
    public void onCall(ChannelHandler call, CallResult result) {
        SharedState state = (SharedState) ((CallbackAdapter) this.secondary).target;
        if (state == null) {
            result.success(this.primary);
            return;
        }
        if (!((String) call.primary).equals("getKeyboardState")) {
            result.notImplemented();
            return;
        }
        try {
            // unmodifiableMap returns a read-only view, not a copy, so later changes to
            // pressedKeys show through the cached value.
            this.primary = Collections.unmodifiableMap(((KeyboardHandler) state.items[0]).pressedKeys);
        } catch (IllegalStateException e) {
            result.error("error", e.getMessage(), null);
        }
        result.success(this.primary);
    }

    /**
     * The code is written into a rebuilt copy of the stored details, and that copy replaces
     * primary. Every later log call therefore carries this code until another call overwrites it.
     */
    public final void logIntEvent(c3_2 event, int code) {
        try {
            t1 builder = (k3) ((l3) this.primary).g();
            builder.b();
            l3.p((l3) builder.p, code);
            this.primary = builder.a();
            logSimple(event);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Like logIntEvent, the code persists in primary. A timestamp of 0 means none is added.
     */
    public final void logTimedEvent(c3_2 event, int code, long timestamp) {
        try {
            t1 builder = (k3) ((l3) this.primary).g();
            builder.b();
            l3.p((l3) builder.p, code);
            l3 details = (l3) builder.a();
            this.primary = details;
            // The timestamp only goes into this event, not into the stored details.
            if (timestamp != 0L) {
                t1 timedBuilder = (k3) details.g();
                timedBuilder.b();
                l3.r((l3) timedBuilder.p, timestamp);
                details = (l3) timedBuilder.a();
            }
            logEventWithCode(event, details);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Rebuilds the event so its nested flags carry the given boolean, then sends it with the
     * stored details. The stored details are never changed; a non-zero timestamp goes only onto a
     * per-event copy.
     */
    public final void logBooleanEvent(c3_2 event, long timestamp, boolean flag) {
        try {
            t1 eventBuilder = (b3_2) event.g();
            t1 flagsBuilder = (q3_2) event.o().g();
            flagsBuilder.b();
            s3_2.n((s3_2) flagsBuilder.p, flag);
            eventBuilder.b();
            c3_2.s((c3_2) eventBuilder.p, (s3_2) flagsBuilder.a());
            event = (c3_2) eventBuilder.a();
            l3 details = (l3) this.primary;
            if (timestamp != 0L) {
                t1 timedBuilder = (k3) details.g();
                timedBuilder.b();
                l3.r((l3) timedBuilder.p, timestamp);
                details = (l3) timedBuilder.a();
            }
            logEventWithCode(event, details);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Combines the two methods above: the code persists in primary, while the flag and a non-zero
     * timestamp apply to this event only.
     */
    public final void logFullEvent(c3_2 event, int code, long timestamp, boolean flag) {
        try {
            t1 builder = (k3) ((l3) this.primary).g();
            builder.b();
            l3.p((l3) builder.p, code);
            this.primary = builder.a();
            t1 eventBuilder = (b3_2) event.g();
            t1 flagsBuilder = (q3_2) event.o().g();
            flagsBuilder.b();
            s3_2.n((s3_2) flagsBuilder.p, flag);
            eventBuilder.b();
            c3_2.s((c3_2) eventBuilder.p, (s3_2) flagsBuilder.a());
            event = (c3_2) eventBuilder.a();
            l3 details = (l3) this.primary;
            if (timestamp != 0L) {
                t1 timedBuilder = (k3) details.g();
                timedBuilder.b();
                l3.r((l3) timedBuilder.p, timestamp);
                details = (l3) timedBuilder.a();
            }
            logEventWithCode(event, details);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same flag and timestamp handling as logBooleanEvent, but for the e3_2 event type, sent
     * through logEventWithDetails.
     */
    public final void logEventWithFlag(e3_2 event, long timestamp, boolean flag) {
        try {
            t1 eventBuilder = (d3_2) event.g();
            t1 flagsBuilder = (q3_2) event.n().g();
            flagsBuilder.b();
            s3_2.n((s3_2) flagsBuilder.p, flag);
            eventBuilder.b();
            e3_2.q((e3_2) eventBuilder.p, (s3_2) flagsBuilder.a());
            event = (e3_2) eventBuilder.a();
            l3 details = (l3) this.primary;
            if (timestamp != 0L) {
                t1 timedBuilder = (k3) details.g();
                timedBuilder.b();
                l3.r((l3) timedBuilder.p, timestamp);
                details = (l3) timedBuilder.a();
            }
            logEventWithDetails(event, details);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Builds from the stored details with no null check on the event; any Throwable on the way is
     * logged and swallowed.
     */
    public final void logSubscription(h3_2 event) {
        try {
            t3_2 builder = u3_2.t();
            builder.c((l3) this.primary);
            builder.b();
            u3_2.p((u3_2) builder.p, event);
            u3_2 logEvent = (u3_2) builder.a();
            ((LogTransport) this.secondary).send(logEvent);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Same build-and-send sequence as logSubscription, attaching the event through a different
     * setter.
     */
    public final void logPurchaseFlow(x3_2 event) {
        try {
            LogTransport transport = (LogTransport) this.secondary;
            t3_2 builder = u3_2.t();
            builder.c((l3) this.primary);
            builder.b();
            u3_2.r((u3_2) builder.p, event);
            transport.send((u3_2) builder.a());
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.x_2.i("BillingLogger", "Unable to log.", e);
        }
    }

    /**
     * Generic constructor that fills both slots directly for the roles that need no setup.
     */
    public ChannelHandler(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes the slots in reverse order; the boolean only selects this overload. onMessage uses it
     * to create kind 22 reply handlers with the ByteReply in primary.
     */
    public ChannelHandler(Object secondary, Object primary, int kind, boolean z) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 29 keeps the details in primary and a LogTransport in secondary. The transport works
     * only if the delivery factory supports the proto encoding. Any failure during setup,
     * including an unsupported encoding, marks the transport disabled instead of throwing.
     */
    public ChannelHandler(Context context, l3 details) {
        this.kind = 29;
        LogTransport transport = new LogTransport(0);
        try {
            DeliveryRuntime.initialize(context);
            Triple factory = DeliveryRuntime.getInstance().newFactory(Destinations.DEFAULT);
            Encoding encoding = new Encoding("proto");
            Set supported = (Set) factory.first;
            if (!supported.contains(encoding)) {
                String message = String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supported);
                throw new IllegalArgumentException(message);
            }
            Backend backend = (Backend) factory.second;
            DeliveryRuntime runtime = (DeliveryRuntime) factory.third;
            Triple parts = new Triple();
            parts.first = backend;
            parts.second = encoding;
            parts.third = runtime;
            transport.transport = parts;
        } catch (Throwable e) {
            // Logging is switched off when the transport cannot be set up.
            transport.disabled = true;
        }
        this.secondary = transport;
        this.primary = details;
    }

    /**
     * Kind 28 keeps the parsed object in primary and a list of product entries in secondary. A
     * missing products array gives an empty list, and array items that are not objects are
     * skipped. Malformed JSON throws JSONException.
     */
    public ChannelHandler(String json) throws JSONException {
        this.kind = 28;
        JSONObject jsonObject = new JSONObject(json);
        this.primary = jsonObject;
        JSONArray optJSONArray = jsonObject.optJSONArray("products");
        ArrayList arrayList = new ArrayList<>();
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(new ProductEntry(optJSONObject));
                }
            }
        }
        this.secondary = arrayList;
    }

    /**
     * Kind 4 starts with two empty maps, and kind 7 with one map and a null secondary. Kind 20
     * starts with an empty map and KeyedConfig.EMPTY, which applyConfig later compares against and
     * replaces. Every other kind gets a SparseIntArray and DefaultValue.INSTANCE.
     */
    public ChannelHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                return;
            case 7:
                this.primary = new HashMap<>();
                return;
            case 20:
                this.primary = new HashMap<>();
                this.secondary = KeyedConfig.EMPTY;
                return;
            default: {
                this.primary = new SparseIntArray();
                this.secondary = DefaultValue.INSTANCE;
                return;
            }
        }
    }

    /**
     * Kind 11 answers getKeyboardState calls; the empty map is the reply used until a keyboard
     * state has been read.
     */
    public ChannelHandler(CallbackAdapter adapter) {
        this.kind = 11;
        this.secondary = adapter;
        this.primary = new HashMap<>();
    }

    /**
     * Copies the registry's maps, so registrations made on this instance leave the registry's own
     * maps unchanged.
     */
    public ChannelHandler(PrimitiveRegistry registry) {
        this.kind = 4;
        this.primary = new HashMap<>(registry.constructors);
        this.secondary = new HashMap<>(registry.wrappers);
    }

    /**
     * Sets only kind and leaves both slots null.
     */
    public ChannelHandler(int kind, boolean z) {
        this.kind = kind;
    }

    /**
     * Only the package manager is kept; the channel is reachable solely through the handler it was
     * given.
     */
    public ChannelHandler(Messenger messenger, PackageManager packageManager) {
        this.kind = 16;
        CallbackAdapter adapter = new CallbackAdapter(this, 16);
        this.primary = packageManager;
        new Channel(messenger, "flutter/processtext", SecondaryCodec.INSTANCE).setHandler(adapter);
    }

    /**
     * Stores the application context rather than the given one, so this instance does not hold a
     * narrower context.
     */
    public ChannelHandler(Context context, SettingsSource source) {
        this.kind = 6;
        this.primary = context.getApplicationContext();
        this.secondary = source;
    }

    /**
     * Kind 3 keeps the keyset name in secondary and an open preferences editor in primary. The
     * editor comes from the named preferences file in private mode, or from the default
     * preferences when no file name is given. A null keyset name is reported through
     * Errors.nullArgument.
     */
    public ChannelHandler(Context context, String keysetName, String prefFileName) {
        this.kind = 3;
        if (keysetName != null) {
            this.secondary = keysetName;
            Context applicationContext = context.getApplicationContext();
            if (prefFileName == null) {
                this.primary = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();
                return;
            } else {
                this.primary = applicationContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
                return;
            }
        }
        Errors.nullArgument("keysetName cannot be null");
        throw null;
    }

    /**
     * Kind 6 pairs the application context with SettingsSource(1). Kind 19 adds the ContextHolder
     * that createRenderers expects. Every other kind stores only the context, as updateWakeLock
     * requires.
     */
    public ChannelHandler(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 6: {
                this.primary = context.getApplicationContext();
                this.secondary = new SettingsSource(1);
                return;
            }
            case 19:
                this.primary = context;
                this.secondary = new ContextHolder(context, false);
                return;
            default:
                this.primary = context;
                return;
        }
    }

    /**
     * Kind 10 keeps the given crypto info together with a new pattern created with both block
     * counts 0.
     */
    public ChannelHandler(MediaCodec.CryptoInfo cryptoInfo) {
        this.kind = 10;
        this.primary = cryptoInfo;
        this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    /**
     * Kind 2 keeps only the config; primary stays null.
     */
    public ChannelHandler(RenderConfig config) {
        this.kind = 2;
        this.secondary = config;
    }

    /**
     * The flag starts false, so the first createExtractor call attempts the lookup.
     */
    public ChannelHandler(ExtensionLoader loader) {
        this.kind = 8;
        this.primary = loader;
        this.secondary = new AtomicBoolean(false);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) in place of
        // a return.
        throw (T) thrown;
    }
}
