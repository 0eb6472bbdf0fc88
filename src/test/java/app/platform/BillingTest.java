/*
 * Tests ChannelHandler's billing logging under Robolectric, reading every envelope from the list
 * kept by the transport's Backend. setUp builds a logger from the application context and one
 * default details object. sentOnce asserts that a single envelope arrived and removes it, so each
 * check starts from an empty list. The tests cover which log methods send and with which details,
 * and how code, timestamp and flag carry between calls. They also check that a failing send is
 * logged rather than thrown, that losing the proto encoding disables the transport, and how a
 * product list is read from JSON.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import billing.LogTransport;

import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.h3_2;
import com.google.android.gms.internal.play_billing.l3;
import com.google.android.gms.internal.play_billing.u3_2;
import com.google.android.gms.internal.play_billing.x3_2;
import com.google.android.gms.internal.play_billing.y3_2;

import delivery.Backend;

import destinations.Destinations;

import encoding.Encoding;

import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The default details given to the logger; envelopes are compared to it by identity, and it
     * must stay unmodified.
     */
    private final l3 details = new l3();
    private ChannelHandler logger;
    /**
     * The Backend's shared event list, cleared only in setUp, so each step must consume what it
     * sends.
     */
    private List<Object> sent;

    @Before
    public void setUp() {
        logger = new ChannelHandler(RuntimeEnvironment.getApplication(), details);
        LogTransport transport = (LogTransport) logger.secondary;
        assertFalse(transport.disabled);
        sent = ((Backend) transport.transport.first).events;
        sent.clear();
    }

    // The one envelope sent since the last call.
    private u3_2 sentOnce() {
        assertEquals(1, sent.size());
        return (u3_2) sent.remove(0);
    }

    @Test
    public void eachLogMethodSendsOneEnvelope() {
        l3 other = new l3();
        c3_2 simple = new c3_2();
        logger.logSimple(simple);
        u3_2 envelope = sentOnce();
        assertSame(simple, envelope.event);
        assertSame(details, envelope.details);
        // Passing details replaces the default for that envelope only; the purchase-flow check
        // below sees the default again.
        logger.logEventWithCode(simple, other);
        assertSame(other, sentOnce().details);
        e3_2 withDetails = new e3_2();
        logger.logEventWithDetails(withDetails, other);
        assertSame(withDetails, sentOnce().event);
        y3_2 purchase = new y3_2();
        logger.logPurchaseEvent(purchase);
        assertSame(purchase, sentOnce().event);
        h3_2 subscription = new h3_2();
        logger.logSubscription(subscription);
        assertSame(subscription, sentOnce().event);
        x3_2 flow = new x3_2();
        logger.logPurchaseFlow(flow);
        envelope = sentOnce();
        assertSame(flow, envelope.event);
        assertSame(details, envelope.details);
        // A null event sends nothing through these three methods, while logSubscription(null)
        // still sends an envelope with a null event.
        logger.logPurchaseEvent(null);
        logger.logEventWithCode(null, details);
        logger.logEventWithDetails(null, details);
        assertTrue(sent.isEmpty());
        logger.logSubscription(null);
        assertNull(sentOnce().event);
    }

    @Test
    public void codeIsKeptWhileTimestampAndFlagGoIntoOneEnvelope() {
        c3_2 event = new c3_2();
        logger.logIntEvent(event, 7);
        assertEquals(7, sentOnce().details.code);
        // The code persists across calls but the timestamp does not: after logging with code 8 and
        // time 100, a plain log keeps code 8 with time 0.
        logger.logTimedEvent(event, 8, 100L);
        u3_2 timed = sentOnce();
        assertEquals(8, timed.details.code);
        assertEquals(100L, timed.details.timestamp);
        logger.logSimple(event);
        u3_2 later = sentOnce();
        assertEquals(8, later.details.code);
        assertEquals(0L, later.details.timestamp);
        logger.logBooleanEvent(event, 5L, true);
        u3_2 flagged = sentOnce();
        assertTrue(((c3_2) flagged.event).flags.flag);
        assertEquals(5L, flagged.details.timestamp);
        logger.logFullEvent(event, 9, 6L, true);
        u3_2 full = sentOnce();
        assertTrue(((c3_2) full.event).flags.flag);
        assertEquals(9, full.details.code);
        assertEquals(6L, full.details.timestamp);
        e3_2 other = new e3_2();
        logger.logEventWithFlag(other, 0L, true);
        u3_2 otherFlagged = sentOnce();
        assertTrue(((e3_2) otherFlagged.event).flags.flag);
        assertEquals(0L, otherFlagged.details.timestamp);
        // The sent events carry the flag while the caller's events stay unflagged, and the
        // logger's own details end at code 9 and time 0 while the default stays untouched.
        assertFalse(event.flags.flag || other.flags.flag);
        assertEquals(9, ((l3) logger.primary).code);
        assertEquals(0L, ((l3) logger.primary).timestamp);
        assertEquals(0, details.code);
    }

    @Test
    public void aFailingSendIsLoggedAndNotThrown() {
        // A transport built without its triple makes send fail, and the logger must catch that and
        // log "Unable to log." under its tag.
        logger.secondary = new LogTransport(0);
        logger.logSimple(new c3_2());
        assertEquals("Unable to log.", ShadowLog.getLogsForTag("BillingLogger").get(0).msg);
    }

    @Test
    public void withoutProtoTheTransportIsDisabled() {
        // Destinations.DEFAULT is shared, so emptying its encodings disables new transports;
        // finally restores the proto encoding for the other tests.
        Destinations.DEFAULT.encodings.clear();
        try {
            ChannelHandler disabled = new ChannelHandler(RuntimeEnvironment.getApplication(), details);
            assertTrue(((LogTransport) disabled.secondary).disabled);
            disabled.logSimple(new c3_2());
            assertTrue(sent.isEmpty());
            assertTrue(ShadowLog.getLogsForTag("BillingLogger").isEmpty());
        } finally {
            Destinations.DEFAULT.encodings.add(new Encoding("proto"));
        }
    }

    @Test
    public void productListKeepsTheObjectEntries() throws Exception {
        // Of the three products only the two objects are kept, a missing list gives an empty one,
        // and malformed JSON throws.
        assertEquals(2, ((List<?>) new ChannelHandler("{\"products\":[{\"id\":\"a\"},{\"id\":\"b\"},3]}").secondary).size());
        assertEquals(List.of(), new ChannelHandler("{}").secondary);
        assertThrows(JSONException.class, () -> new ChannelHandler("{"));
    }
}
