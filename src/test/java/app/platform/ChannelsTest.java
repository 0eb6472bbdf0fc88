/*
 * Drives ChannelHandler through the in-memory EngineMessenger: each test registers handlers, sends
 * a call encoded as the engine would and inspects the raw reply. JSON calls go through
 * PrimaryCodec as {method, args}, and binary ones go through SecondaryCodec as the encoded name
 * followed by the encoded arguments. A null reply means nothing answered, which the tests expect
 * for unknown methods.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapters.CallbackAdapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import bags.ValueBag;

import channel.Channel;
import channel.MessageReceiver;
import channel.PrimaryCodec;
import channel.SecondaryCodec;

import engine.EngineMessenger;

import holders.SharedState;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import keyboard.KeyHandler;
import keyboard.KeyboardHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import system.ConfigEntry;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final EngineMessenger engine = new EngineMessenger();

    /**
     * JSONObject.wrap turns the List and Map arguments into JSONArray and JSONObject, so the codec
     * encodes them as JSON structure.
     */
    private static ByteBuffer jsonCall(String method, Object args) throws Exception {
        return PrimaryCodec.INSTANCE.encode(new JSONObject().put("method", method).put("args", JSONObject.wrap(args)));
    }

    /**
     * Joins the encoded name and the encoded arguments in one buffer sized to both remainders.
     * flip sets the position to 0 and the limit to the total, so a 6-byte name and a 1-byte
     * argument give a 7-byte call read from the start.
     */
    private static ByteBuffer binaryCall(String method, Object args) {
        ByteBuffer name = SecondaryCodec.INSTANCE.encode(method);
        ByteBuffer value = SecondaryCodec.INSTANCE.encode(args);
        return ByteBuffer.allocate(name.remaining() + value.remaining()).put(name).put(value).flip();
    }

    // The value of a binary success envelope.
    private static Object binarySuccess(ByteBuffer answer) {
        // get() consumes the status byte, so the decode below starts at the value; any status
        // other than 0 fails the test instead of being decoded as a value.
        assertEquals(0, answer.get());
        return SecondaryCodec.INSTANCE.decode(answer);
    }

    /**
     * Stringifies the decoded reply so envelopes compare as text such as [null]; the no-reply case
     * is checked on engine.send's raw result instead.
     */
    private String platform(String method, Object args) throws Exception {
        return String.valueOf(PrimaryCodec.INSTANCE.decode(engine.send("flutter/platform", jsonCall(method, args))));
    }

    @Test
    public void eachKindRegistersItsChannelWithItsCodec() throws Exception {
        // engine.send throws on a channel with no handler. Each null reply therefore shows that
        // these kinds plus the PackageManager constructor registered all six channels, and that
        // each stays silent on an unknown method.
        for (int kind : new int[] {13, 14, 15, 18, 5}) {
            new ChannelHandler(engine, kind);
        }
        new ChannelHandler(engine, RuntimeEnvironment.getApplication().getPackageManager());
        for (String channel : List.of("flutter/platform", "flutter/textinput", "flutter/localization")) {
            assertNull(engine.send(channel, jsonCall("Unknown.method", null)));
        }
        for (String channel : List.of("flutter/platform_views_2", "flutter/platform_views", "flutter/processtext")) {
            assertNull(engine.send(channel, binaryCall("Unknown.method", null)));
        }
    }

    @Test
    public void platformChannelAnswersSuccessErrorAndNotImplemented() throws Exception {
        new ChannelHandler(engine, 13);
        // Both names are known orientations, so the reply is the success envelope [null]. One
        // unknown name makes the whole call an error envelope whose message names it and whose
        // details are null.
        assertEquals("[null]", platform("SystemChrome.setPreferredOrientations",
                List.of("DeviceOrientation.portraitUp", "DeviceOrientation.landscapeLeft")));
        assertEquals("[\"error\",\"No such DeviceOrientation: DeviceOrientation.sideways\",null]",
                platform("SystemChrome.setPreferredOrientations", List.of("DeviceOrientation.sideways")));
        assertEquals("[null]", platform("SystemChrome.setEnabledSystemUIOverlays", List.of("SystemUiOverlay.top")));
        assertEquals("[null]", platform("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersive"));
        assertEquals("[null]", platform("SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarColor", 5)));
        assertTrue(platform("SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarColor", "red")).startsWith("[\"error\""));
        assertNull(engine.send("flutter/platform", jsonCall("SystemChrome.unknown", null)));
    }

    @Test
    public void processTextListsTheTextActivities() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers two activities in the shadow package manager, each with a label and an
        // ACTION_PROCESS_TEXT filter for text/plain.
        for (String label : List.of("Translate", "Search")) {
            ComponentName name = new ComponentName("app.text", "app.text." + label);
            shadowOf(packageManager).addActivityIfNotPresent(name).nonLocalizedLabel = label;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
            filter.addDataType("text/plain");
            shadowOf(packageManager).addIntentFilterForActivity(name, filter);
        }
        new ChannelHandler(engine, packageManager);
        // The reply maps each activity's class name to its label; Map.equals ignores order, so the
        // registration order does not matter.
        assertEquals(Map.of("app.text.Translate", "Translate", "app.text.Search", "Search"),
                binarySuccess(engine.send("flutter/processtext", binaryCall("ProcessText.queryTextActions", null))));
    }

    @Test
    public void aThrowingHandlerIsAnsweredWithTheErrorAndStackTrace() throws Exception {
        // The handler throws instead of answering, yet a reply still comes back: index 0 holds
        // "error", 1 the exception message and 3 a stack trace naming the exception.
        new Channel(engine, "app/fail", PrimaryCodec.INSTANCE).setHandler((call, result) -> {
            throw new IllegalStateException("boom");
        });
        JSONArray answer = (JSONArray) PrimaryCodec.INSTANCE.decode(engine.send("app/fail", jsonCall("any", null)));
        assertEquals("error", answer.get(0));
        assertEquals("boom", answer.get(1));
        assertTrue(answer.getString(3).contains("IllegalStateException: boom"));
    }

    @Test
    public void plainMessagesAreAnsweredThroughTheCodec() {
        ValueBag bag = new ValueBag(engine);
        // The bag gives the kind-23 handler its channel name and codec; it decodes the message for
        // the receiver and encodes the receiver's reply with that codec.
        bag.second = "app/echo";
        bag.third = SecondaryCodec.INSTANCE;
        MessageReceiver echo = (message, reply) -> reply.handleReply("echo " + message);
        engine.setMessageHandler("app/echo", new ChannelHandler(echo, bag, 23));
        assertEquals("echo hi", SecondaryCodec.INSTANCE.decode(engine.send("app/echo", SecondaryCodec.INSTANCE.encode("hi"))));
        MessageReceiver failing = (message, reply) -> {
            throw new IllegalStateException();
        };
        // The engine keeps one handler per channel, so this replaces the echo; the receiver's
        // exception does not reach send, which just returns null.
        engine.setMessageHandler("app/echo", new ChannelHandler(failing, bag, 23));
        assertNull(engine.send("app/echo", SecondaryCodec.INSTANCE.encode("hi")));
    }

    @Test
    public void keyboardStateAnswersThePressedKeys() {
        KeyboardHandler keyboard = new KeyboardHandler();
        keyboard.pressedKeys.put(4L, 97L);
        SharedState state = new SharedState();
        state.items = new KeyHandler[] {keyboard};
        Channel channel = new Channel(engine, "flutter/keyboard", SecondaryCodec.INSTANCE);
        // The kind-11 adapter reads the pressed keys of the KeyHandler in state.items and answers
        // getKeyboardState with them; any other method gets no reply.
        channel.setHandler(new ChannelHandler(new CallbackAdapter(state, 11)));
        assertEquals(Map.of(4L, 97L), binarySuccess(engine.send("flutter/keyboard", binaryCall("getKeyboardState", null))));
        assertNull(engine.send("flutter/keyboard", binaryCall("other", null)));
        channel.setHandler(new ChannelHandler(new CallbackAdapter(null, 11)));
        assertEquals(Map.of(), binarySuccess(engine.send("flutter/keyboard", binaryCall("getKeyboardState", null))));
    }

    @Test
    public void settingsReplyRemovesItsEntry() {
        SharedState state = new SharedState();
        ConfigEntry entry = new ConfigEntry();
        state.queue.add(entry);
        // handleReply, even given null, takes the entry out of state.queue.
        new ChannelHandler(entry, state, 17).handleReply(null);
        assertTrue(state.queue.isEmpty());
    }

    @Test
    public void lookupReadsMapAndJsonArguments() throws Exception {
        // lookup reads a named argument whether the decoded arguments are a Map (binary) or a JSON
        // object; with no arguments it gives null instead of throwing.
        assertEquals(2, SecondaryCodec.INSTANCE.decodeCall(binaryCall("m", Map.of("a", 2))).lookup("a"));
        assertEquals(3, PrimaryCodec.INSTANCE.decodeCall(jsonCall("m", Map.of("a", 3))).lookup("a"));
        assertNull(PrimaryCodec.INSTANCE.decodeCall(jsonCall("m", null)).lookup("a"));
    }
}
