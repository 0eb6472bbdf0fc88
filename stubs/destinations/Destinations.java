package destinations;

import encoding.Encoding;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the event delivery runtime's destinations: where events go, in which encodings. */
public final class Destinations {
    public static final Destinations DEFAULT = new Destinations(new HashSet<>(List.of(new Encoding("proto"))));

    public final Set<Encoding> encodings;

    public Destinations(Set<Encoding> encodings) {
        this.encodings = encodings;
    }
}
