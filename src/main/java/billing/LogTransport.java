package billing;

import com.google.android.gms.internal.play_billing.u3_2;

import core.Triple;

import delivery.Backend;
import delivery.DeliveryRuntime;

import encoding.Encoding;

/** Sends billing log envelopes through the delivery runtime, unless disabled. */
public final class LogTransport {
    // first: the Backend, second: the Encoding, third: the DeliveryRuntime.
    public Triple transport;
    public boolean disabled;

    public LogTransport(int i) {
    }

    public void send(u3_2 event) {
        if (disabled) {
            return;
        }
        ((DeliveryRuntime) transport.third).send((Backend) transport.first, (Encoding) transport.second, event);
    }
}
