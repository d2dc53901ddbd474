/*
 * Tests for the version update dialog. The show helper builds an AppActivity, turns a field map
 * into a VersionResponse through Gson, and shows a DialogVersion for it. The tests check the title
 * and remark text, and that the close button depends on forceUpdate. They also check the sure
 * button's download. A local HttpServer serves a byte array, and the dialog must save it under the
 * app's downloads directory and start an install intent on a content URI. A missing URL or a
 * refused connection must show a toast and bring the buttons back.
 */
package com.mb.sheep.dialog;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.google.gson.Gson;
import com.mb.sheep.R;
import com.mb.sheep.networds.response.VersionResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DialogVersionTest {

    private AppActivity activity;

    private DialogVersion show(String url, int forceUpdate) {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The HashMap copy is needed because Map.of is immutable and downloadUrl may be added; a
        // null url leaves the key out altogether.
        Map<String, Object> fields = new HashMap<>(Map.of("versionNo", "2.1.0", "remark",
                "fixes", "forceUpdate", forceUpdate));
        if (url != null) fields.put("downloadUrl", url);
        // A JSON round trip fills VersionResponse by its own field names, the same way a server
        // answer would.
        DialogVersion dialog = new DialogVersion(activity, new Gson().fromJson(new Gson().toJson(fields),
                VersionResponse.class));
        dialog.show();
        return dialog;
    }

    private static int visibility(DialogVersion dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void showsVersionRemarkAndCloseOnlyWhenNotForced() {
        // The URL is not used here; forceUpdate 0 must show close, while 1 hides it.
        DialogVersion dialog = show("", 0);
        assertTrue(dialog.isShowing());
        // The title is a fixed text followed by "v" and versionNo.
        assertEquals("发现新版本 v2.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.VISIBLE, visibility(dialog, R.id.bt_close));
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, visibility(show("", 1), R.id.bt_close));
    }

    @Test
    public void downloadsTheApkAndStartsItsInstall() throws Exception {
        // 5000 bytes whose values cycle every 256 bytes, so truncation or reordering of the
        // download fails the byte comparison.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        // Port 0 asks for a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The declared length equals the array length, so the client knows where the body
            // ends.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            DialogVersion dialog = show("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", 1);
            // The click must hide the sure button and show the animation at once, before the
            // download ends.
            dialog.findViewById(R.id.ll_sure).performClick();
            assertEquals(View.GONE, visibility(dialog, R.id.ll_sure));
            assertEquals(View.VISIBLE, visibility(dialog, R.id.lottie));
            Intent[] started = new Intent[1];
            // The array lets the lambda keep the intent it polls for, since getNextStartedActivity
            // removes it from the queue.
            await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, started[0].getAction());
            assertEquals("application/vnd.android.package-archive", started[0].getType());
            assertEquals("content", started[0].getData().getScheme());
            assertEquals("com.mb.sheep.fileprovider", started[0].getData().getAuthority());
            // Read permission on the URI must be granted for the installer to open the file.
            assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The content URI's path is the file's absolute path, so it maps straight back to the
            // saved file.
            File file = new File(started[0].getData().getPath());
            assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            // A forced update keeps close hidden even after the download has finished.
            assertEquals(View.GONE, visibility(dialog, R.id.bt_close));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noUrlFailsAndOffersClose() {
        // With no downloadUrl, the click fails at once with a toast and leaves both buttons
        // visible.
        DialogVersion dialog = show(null, 1);
        dialog.findViewById(R.id.ll_sure).performClick();
        assertEquals("升级失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(dialog, R.id.bt_close));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.ll_sure));
    }

    @Test
    public void failedDownloadToastsAndBringsButtonsBack() throws Exception {
        int port;
        // Opening and closing a socket yields a port that nothing listens on, so the download gets
        // a refused connection.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        DialogVersion dialog = show("http://127.0.0.1:" + port + "/app.apk", 0);
        dialog.findViewById(R.id.ll_sure).performClick();
        String fail = activity.getString(R.string.version_fail);
        // The failure toast arrives asynchronously, so the test waits for the text from the
        // version_fail resource.
        await(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.ll_sure));
        assertEquals(View.GONE, visibility(dialog, R.id.lottie));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.bt_close));
        // A failed download must start no install activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
