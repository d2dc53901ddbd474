/*
 * Tests MbAdSdk's initialization against the shared local backend from AdTestSupport, then reads
 * back what the backend recorded for each api/ad/init request. Init runs through constructors that
 * take a result callback, and the helpers run the main looper until that callback answers. The
 * tests cover the OAID header and request fields, the networks started by a successful answer,
 * rejection of empty arguments and failing servers, and the Volcengine variant that adds a token
 * to the request. The static state the tests change (DeviceUtils.oaid, AntiCounters.oaid,
 * RetrofitProvider.retrofit, the "mbVolAppId" config) is put back in finally blocks.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.APP_ID;
import static com.mb.adsdk.AdTestSupport.apiKey;
import static com.mb.adsdk.AdTestSupport.await;
import static com.mb.adsdk.AdTestSupport.backend;
import static com.mb.adsdk.AdTestSupport.ecbKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mb.adsdk.AdTestSupport;
import com.mb.adsdk.AntiCounters;
import com.mb.adsdk.ConfigStore;
import com.mb.adsdk.RetrofitProvider;
import com.volcengine.mobsecBiz.metasec.ml.MSManager;
import com.volcengine.mobsecBiz.metasec.ml.MSManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import backend.AdBackendServer;

@RunWith(RobolectricTestRunner.class)
public class MbAdSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The most recent init request recorded by the backend; this throws if none has been recorded
     * yet.
     */
    private static AdBackendServer.Call lastInit() {
        List<AdBackendServer.Call> inits = AdBackendServer.calls().stream()
                .filter(c -> c.path().equals("api/ad/init")).toList();
        return inits.get(inits.size() - 1);
    }

    /**
     * Only the URL and the API key vary; the app id, the ECB key and the other arguments are those
     * of app 10001.
     */
    private boolean init(String apiUrl, String apiKey) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new MbAdSdk(context, apiUrl, APP_ID, "1", "", "", apiKey, ecbKey(APP_ID), "1.0", false, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * The 13-argument constructor, which adds the Volcengine app id and license.
     */
    private boolean initVol(String volAppId, String volLicense) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new MbAdSdk(context, backend().baseUrl(), APP_ID, "1", "", "", apiKey(APP_ID), ecbKey(APP_ID), "1.0",
                volAppId, volLicense, false, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void initStartsTheNetworksOfTheAnswer() {
        String savedOaid = DeviceUtils.oaid;
        try {
            // With the in-memory OAID empty, init has to take the stored one, which then appears
            // as the "oaid" header.
            DeviceUtils.oaid = "";
            new ConfigStore(context).setConfig("mbOaid", "stored-oaid");
            assertTrue(AdTestSupport.initSdk(context));
        } finally {
            DeviceUtils.oaid = savedOaid;
            AntiCounters.oaid = savedOaid;
        }
        AdBackendServer.Call call = lastInit();
        assertEquals(200, call.code());
        assertEquals("stored-oaid", call.headers().get("oaid"));
        assertEquals(5, call.fields().get("channel").getAsInt());
        // Without Volcengine arguments, no "token" field is sent.
        assertFalse(call.fields().has("token"));
        assertEquals(1, AntiCounters.loginDunNum);
        assertEquals(0, AntiCounters.inspireDunNum);
        assertTrue(TTAdSdk.isSdkReady());
        assertEquals("90010", MbAdSdk.getKsAppId());
        // KS answers from its ready flag only once its start succeeded
        AtomicReference<Boolean> ks = new AtomicReference<>();
        // ks.get() is read without waiting, so KsInit must have answered before it returned.
        MbAdSdk.KsInit(null, ks::set);
        assertEquals(true, ks.get());
    }

    @Test
    public void initAnswersFalseOnEmptyArgumentsAndServerFailures() {
        String url = backend().baseUrl();
        // Each row blanks one of the URL, the app id and the third argument. The result is read
        // without waiting, so each rejection is answered synchronously.
        for (String[] args : new String[][]{{"", APP_ID, "1"}, {url, "", "1"}, {url, APP_ID, ""}}) {
            AtomicReference<Boolean> result = new AtomicReference<>();
            new MbAdSdk(context, args[0], args[1], args[2], "", "", apiKey(APP_ID), ecbKey(APP_ID), "1.0", false, result::set);
            assertEquals(false, result.get());
        }

        assertFalse(init(url, "wrong-api-key"));
        assertEquals(401, lastInit().code());

        int calls = AdBackendServer.calls().size();
        try {
            // The Retrofit instance, and with it the base URL, is cached in a static field. It is
            // cleared so that the closed URL is used, and cleared again afterwards so that initSdk
            // rebuilds it against the backend.
            RetrofitProvider.retrofit = null;
            assertFalse(init(AdTestSupport.closedUrl(), apiKey(APP_ID)));
        } finally {
            RetrofitProvider.retrofit = null;
            assertTrue(AdTestSupport.initSdk(context));
        }
        // Exactly one new call was recorded, the final initSdk, so the attempt on the closed port
        // never reached the backend.
        assertEquals(calls + 1, AdBackendServer.calls().size());
    }

    @Test
    public void initWithVolcengineSendsItsToken() {
        // A random id ensures that no MSManager exists for it from an earlier run.
        String volAppId = "vol-" + UUID.randomUUID();
        try {
            assertNull(MSManagerUtils.get(volAppId));
            assertTrue(initVol(volAppId, "license-1"));
            MSManager manager = MSManagerUtils.get(volAppId);
            assertNotNull(manager);
            String token = lastInit().fields().get("token").getAsString();
            assertEquals(manager.getToken(), token);

            // A second init with the same id must reuse the same manager and send the same token.
            assertTrue(initVol(volAppId, "license-1"));
            assertSame(manager, MSManagerUtils.get(volAppId));
            assertEquals(token, lastInit().fields().get("token").getAsString());

            String other = "vol-" + UUID.randomUUID();
            // An empty license leads to no token in the request and no manager being created.
            assertTrue(initVol(other, ""));
            assertFalse(lastInit().fields().has("token"));
            assertNull(MSManagerUtils.get(other));
        } finally {
            // Clears the "mbVolAppId" config entry so that later tests start without it.
            ConfigStore.instance.setConfig("mbVolAppId", "");
        }
    }
}
