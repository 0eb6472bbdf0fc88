/*
 * Registers a kind-13 handler on an in-memory engine and sends setPreferredOrientations twice,
 * once with a known and once with an unknown orientation, as a plain Map encoded by PrimaryCodec.
 * It prints each decoded reply and asserts nothing; ChannelsTest checks the same exchange.
 */
package example;

import app.platform.ChannelHandler;

import channel.PrimaryCodec;

import engine.EngineMessenger;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README example: plays the engine's part on flutter/platform. Run it with -Dtest=PlatformChannelExample. */
@RunWith(RobolectricTestRunner.class)
public class PlatformChannelExample {
    @Test
    public void run() {
        EngineMessenger engine = new EngineMessenger();
        new ChannelHandler(engine, 13);
        for (String orientation : List.of("DeviceOrientation.portraitUp", "DeviceOrientation.sideways")) {
            Object call = Map.of("method", "SystemChrome.setPreferredOrientations", "args", List.of(orientation));
            Object answer = PrimaryCodec.INSTANCE.decode(engine.send("flutter/platform", PrimaryCodec.INSTANCE.encode(call)));
            System.out.println(orientation + " -> " + answer);
        }
    }
}
