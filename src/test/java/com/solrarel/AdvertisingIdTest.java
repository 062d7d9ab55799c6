/*
 * Tests AdvertisingId's call order of init, requestId, then getId. lookUp runs the lookup, pumps
 * the main looper until the callback has run, and then reads the id. The id is non-null with Play
 * services installed and null without them.
 */
package com.solrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.solrarel.androidlibs.googleplayservices.AdvertisingId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

    private static String lookUp(boolean playServices) throws Exception {
        Host.start(playServices);
        final AdvertisingId advertisingId = new AdvertisingId();
        advertisingId.init();
        // A one-element array lets the anonymous Runnable count its calls, because captured locals
        // must be effectively final.
        final int[] calls = {0};
        advertisingId.requestId(new Runnable() {
            public void run() {
                calls[0]++;
            }
        });
        Host.idleUntil(() -> calls[0] > 0);
        // idleUntil stops as soon as the count is above zero, or after 500 frames without failing,
        // so the count is checked here.
        assertEquals(1, calls[0]);
        return advertisingId.getId();
    }

    @Test
    public void idIsLookedUpInTheBackground() throws Exception {
        assertNotNull(lookUp(true));
    }

    @Test
    public void idIsNullWhenTheLookupFails() throws Exception {
        assertNull(lookUp(false));
    }

    @Test
    public void callsOutOfOrderAreRefused() throws Exception {
        Host.start(true);
        AdvertisingId advertisingId = new AdvertisingId();
        // requestId before init and getId before requestId each throw, with a message that names
        // the call that is missing.
        try {
            advertisingId.requestId(null);
            fail();
        } catch (Exception e) {
            assertEquals("call init", e.getMessage());
        }
        advertisingId.init();
        try {
            advertisingId.getId();
            fail();
        } catch (Exception e) {
            assertEquals("call requestId", e.getMessage());
        }
    }
}
