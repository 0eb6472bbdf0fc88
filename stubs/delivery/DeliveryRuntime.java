package delivery;

import android.content.Context;

import core.Triple;

import destinations.Destinations;

import encoding.Encoding;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the event delivery runtime that uploads billing log events to a server. It hands
 * each event, in memory, to the Backend that stands for the destination's server.
 */
public final class DeliveryRuntime {
    private static DeliveryRuntime instance;

    private final Map<Destinations, Backend> backends = new HashMap<>();

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new DeliveryRuntime();
        }
    }

    public static synchronized DeliveryRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized");
        }
        return instance;
    }

    // first: the Set of Encodings the destination takes; second: its Backend; third: this runtime.
    public synchronized Triple newFactory(Destinations destination) {
        Triple factory = new Triple();
        factory.first = Set.copyOf(destination.encodings);
        factory.second = backends.computeIfAbsent(destination, key -> new Backend());
        factory.third = this;
        return factory;
    }

    public void send(Backend backend, Encoding encoding, Object event) {
        synchronized (backend) {
            backend.events.add(event);
        }
    }
}
