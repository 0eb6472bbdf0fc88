/*
 * Calls ChannelHandler's static parsers and per-kind jobs directly, with no channel in between,
 * and checks each result or exception. Most tests build a handler from a kind number or a
 * dependency and then read its untyped primary and secondary fields. They thereby pin down what
 * each constructor stores in those two slots and how later calls change them.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import audio.SpeedProcessor;

import contextual.ContextRenderer;

import core.KeyedConfig;
import core.Listener;
import core.Renderer;

import delegates.ContextDelegate;

import extract.Extractor;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import listening.ListenerRenderer;

import loader.ExtensionLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import output.OutputRenderer;

import plain.PlainRenderer;

import primitives.PrimitiveConstructor;
import primitives.PrimitiveKey;
import primitives.PrimitiveRegistry;

import render.BuiltRenderer;

import settings.SettingsSource;

import sound.AudioRenderer;

import system.BarStyle;
import system.OverlayKind;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int orientations(String... names) {
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put("DeviceOrientation." + name);
        }
        return ChannelHandler.parseDeviceOrientations(null, array);
    }

    @Test
    public void orientationsGiveOneCode() {
        // Each set of names yields a single code. The cases below pin single, paired and four-way
        // sets; an empty array gives -1, and an unknown name throws NoSuchFieldException.
        assertEquals(1, orientations("portraitUp"));
        assertEquals(0, orientations("landscapeLeft"));
        assertEquals(12, orientations("portraitUp", "portraitDown"));
        assertEquals(13, orientations("portraitUp", "portraitDown", "landscapeLeft", "landscapeRight"));
        assertEquals(8, orientations("landscapeRight", "portraitDown"));
        assertEquals(-1, orientations());
        assertThrows(NoSuchFieldException.class, () -> orientations("sideways"));
    }

    @Test
    public void overlaysModesAndBarStyleParse() throws Exception {
        // Order and duplicates are kept: bottom, top, bottom yields three entries in that order.
        assertEquals(List.of(OverlayKind.BOTTOM_OVERLAYS, OverlayKind.TOP_OVERLAYS, OverlayKind.BOTTOM_OVERLAYS),
                ChannelHandler.parseOverlays(null, new JSONArray(List.of("SystemUiOverlay.bottom", "SystemUiOverlay.top", "SystemUiOverlay.bottom"))));
        assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseOverlays(null, new JSONArray(List.of("SystemUiOverlay.left"))));
        List<String> modes = List.of("leanBack", "immersive", "immersiveSticky", "edgeToEdge");
        // Modes map to 1 through 4 in list order: leanBack 1, immersive 2, immersiveSticky 3,
        // edgeToEdge 4.
        for (int i = 0; i < modes.size(); i++) {
            assertEquals(i + 1, ChannelHandler.parseSystemUiMode(null, "SystemUiMode." + modes.get(i)));
        }
        assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseSystemUiMode(null, "SystemUiMode.none"));
        // Absent keys and JSON null both leave colours and the contrast flag null and status icon
        // brightness 0. A Brightness name gives a nonzero value, with dark and light giving
        // different ones; a colour given as a string throws JSONException.
        BarStyle style = ChannelHandler.parseSystemBarStyle(null, new JSONObject(
                "{\"statusBarColor\":5,\"systemNavigationBarIconBrightness\":\"Brightness.dark\",\"systemNavigationBarColor\":null}"));
        assertEquals(Integer.valueOf(5), style.statusBarColor);
        assertNotEquals(0, style.navigationBarIconBrightness);
        assertNotEquals(style.navigationBarIconBrightness, ChannelHandler.parseSystemBarStyle(null,
                new JSONObject("{\"systemNavigationBarIconBrightness\":\"Brightness.light\"}")).navigationBarIconBrightness);
        assertEquals(0, style.statusBarIconBrightness);
        assertNull(style.navigationBarColor);
        assertNull(style.statusBarContrastEnforced);
        assertThrows(JSONException.class, () -> ChannelHandler.parseSystemBarStyle(null, new JSONObject("{\"statusBarColor\":\"red\"}")));
        // The five arguments fill text, selectionBase, selectionExtent, composingBase and
        // composingExtent in that order, with -1 passed through unchanged.
        assertEquals(Map.of("text", "hi", "selectionBase", 0, "selectionExtent", 1, "composingBase", -1, "composingExtent", -1),
                ChannelHandler.createTextEditingState("hi", 0, 1, -1, -1));
    }

    @Test
    public void configIsStoredOnlyWhenTheListedKeysMatch() {
        // Kind 20 keeps in primary a HashMap from a key, null here, to a list of key names, which
        // applyConfig consults; an accepted config is stored in secondary.
        ChannelHandler handler = new ChannelHandler(20);
        ((HashMap) handler.primary).put(null, List.of("a"));
        KeyedConfig first = new KeyedConfig(new HashMap<>(Map.of("b", 1)));
        ChannelHandler.applyConfig(handler, first);
        assertSame(first, handler.secondary);
        // A Map.of config holding the listed key "a" is refused with NullPointerException, and the
        // earlier config stays in secondary. Once primary gains a second entry, even that accepted
        // config is refused with IllegalStateException.
        assertThrows(NullPointerException.class, () -> ChannelHandler.applyConfig(handler, new KeyedConfig(Map.of("a", 2))));
        assertSame(first, handler.secondary);
        ((HashMap) handler.primary).put("x", List.of());
        assertThrows(IllegalStateException.class, () -> ChannelHandler.applyConfig(handler, first));
        HashMap<String, Object> values = new HashMap<>(Map.of("a", 1, "b", 2));
        // filterKeys builds a config holding only the listed keys, {a=1} from {a=1, b=2}, and
        // leaves the source map's two entries in place.
        assertEquals(Map.of("a", 1), ChannelHandler.filterKeys(new KeyedConfig(values), List.of("a")).values);
        assertEquals(2, values.size());
        // Kind 7 copies primary on the first snapshot and returns that same copy afterwards: after
        // k changes to 2, the snapshot is the same object and still reads 1.
        ChannelHandler snapshots = new ChannelHandler(7);
        ((HashMap) snapshots.primary).put("k", 1);
        Map taken = snapshots.snapshot();
        ((HashMap) snapshots.primary).put("k", 2);
        assertSame(taken, snapshots.snapshot());
        assertEquals(1, taken.get("k"));
    }

    @Test
    public void wakeLockIsHeldOnlyWhileEnabledAndAwake() {
        ChannelHandler manager = new ChannelHandler(app, 5);
        // Without the WAKE_LOCK permission nothing is acquired and secondary stays null.
        ChannelHandler.updateWakeLock(manager, true, true);
        assertNull(manager.secondary);
        shadowOf(app).grantPermissions("android.permission.WAKE_LOCK");
        // Once permitted, enabled and awake creates a lock and holds it; awake false releases it.
        ChannelHandler.updateWakeLock(manager, true, true);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        ChannelHandler.updateWakeLock(manager, true, false);
        assertFalse(lock.isHeld());
        // Re-enabling reuses the lock kept in secondary instead of creating another, and disabling
        // releases it even while awake.
        ChannelHandler.updateWakeLock(manager, true, true);
        assertSame(lock, manager.secondary);
        ChannelHandler.updateWakeLock(manager, false, true);
        assertFalse(lock.isHeld());
    }

    @Test
    public void renderersAreBuiltInOrderWithWhatTheyWereGiven() {
        ChannelHandler media = new ChannelHandler(app, 19);
        Handler handler = new Handler(Looper.getMainLooper());
        Listener listener = new Listener() { };
        Renderer[] renderers = media.createRenderers(handler, listener, listener, listener, listener);
        assertEquals(List.of(BuiltRenderer.class, AudioRenderer.class, OutputRenderer.class, ListenerRenderer.class,
                ListenerRenderer.class, PlainRenderer.class, ContextRenderer.class),
                Arrays.stream(renderers).map(Object::getClass).collect(Collectors.toList()));
        // The audio renderer's sink chain holds a SpeedProcessor in its third slot at speed 1.0,
        // and its holder is the handler's secondary.
        AudioRenderer audio = (AudioRenderer) renderers[1];
        assertEquals(1.0f, ((SpeedProcessor) audio.sink.builder.processorChain.third).speed, 0f);
        assertSame(media.secondary, audio.holder);
        assertSame(app, ((ContextRenderer) renderers[6]).holder.context);
        // A null first listener throws IllegalStateException. With a null Handler as well,
        // NullPointerException comes instead, so the Handler fails first.
        assertThrows(IllegalStateException.class, () -> media.createRenderers(handler, null, listener, listener, listener));
        assertThrows(NullPointerException.class, () -> media.createRenderers(null, null, listener, listener, listener));
    }

    /**
     * ExtensionLoader gets this class's name and String.class; createExtractor must return an
     * instance whose source is the string passed in.
     */
    public static class FoundExtractor implements Extractor {
        public final String source;

        public FoundExtractor(String source) {
            this.source = source;
        }
    }

    @Test
    public void extractorIsMadeWhenPresentAndNotSoughtAgainWhenMissing() {
        ChannelHandler present = new ChannelHandler(new ExtensionLoader(FoundExtractor.class.getName(), String.class));
        assertEquals("file", ((FoundExtractor) present.createExtractor("file")).source);
        // A class that cannot be found makes createExtractor return null and sets the
        // AtomicBoolean in secondary. After that it returns null even with the working loader
        // swapped into primary.
        ChannelHandler missing = new ChannelHandler(new ExtensionLoader("app.missing.Extractor", String.class));
        assertNull(missing.createExtractor("file"));
        assertTrue(((AtomicBoolean) missing.secondary).get());
        missing.primary = present.primary;
        assertNull(missing.createExtractor("file"));
    }

    @Test
    public void constructorsRegisterOnceAndConflictsAreRefused() throws Exception {
        PrimitiveRegistry registry = new PrimitiveRegistry();
        PrimitiveConstructor constructor = new PrimitiveConstructor(String.class, Integer.class);
        registry.constructors.put(new PrimitiveKey(String.class, Integer.class), constructor);
        ChannelHandler copy = new ChannelHandler(registry);
        // The same instance registers again without error; a different constructor for the same
        // key pair throws GeneralSecurityException.
        copy.registerConstructor(constructor);
        assertThrows(GeneralSecurityException.class,
                () -> copy.registerConstructor(new PrimitiveConstructor(String.class, Integer.class)));
        // A new key pair brings the copy to 2 entries while the registry keeps 1, so registering
        // does not write through to the registry.
        copy.registerConstructor(new PrimitiveConstructor(Long.class, Integer.class));
        assertEquals(2, ((Map) copy.primary).size());
        assertEquals(1, registry.constructors.size());
        assertThrows(NullPointerException.class, () -> new ChannelHandler(4).registerConstructor(null));
    }

    @Test
    public void keysetPreferencesWriteToTheNamedOrDefaultFile() {
        ((SharedPreferences.Editor) new ChannelHandler(app, "keyset", "keys").primary).putString("k", "named").commit();
        // This constructor puts a SharedPreferences.Editor in primary whose commit lands in the
        // named file. A null file name falls back to the default preferences, and a null second
        // argument throws NullPointerException.
        assertEquals("named", app.getSharedPreferences("keys", 0).getString("k", null));
        ((SharedPreferences.Editor) new ChannelHandler(app, "keyset", (String) null).primary).putString("k", "default").commit();
        assertEquals("default", PreferenceManager.getDefaultSharedPreferences(app).getString("k", null));
        assertThrows(NullPointerException.class, () -> new ChannelHandler(app, null, "keys"));
    }

    @Test
    public void delegateIsBoundToTheApplicationContext() {
        // createDelegate binds to the application context even when handed a ContextWrapper, and
        // carries the SettingsSource's value 3; the kind-6 constructor gives value 1.
        ContextDelegate delegate = (ContextDelegate) new ChannelHandler(new ContextWrapper(app), new SettingsSource(3)).createDelegate();
        assertSame(app, delegate.context);
        assertEquals(3, delegate.value);
        assertEquals(1, ((ContextDelegate) new ChannelHandler(app, 6).createDelegate()).value);
    }
}
