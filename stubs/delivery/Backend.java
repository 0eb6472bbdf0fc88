package delivery;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the upload server of billing log events: it keeps each event sent, in order. */
public final class Backend {
    public final List<Object> events = new ArrayList<>();
}
