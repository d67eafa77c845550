/*
 * Tests the client manifest in three stages: the bundled copy App starts with,
 * ManifestManager.downloadManifest fetching it through the app-config record and storing its ETag,
 * and App.reloadManifest falling back from a bad saved copy to the backup and then to the bundled
 * copy. Every test uses the shared server except the retry test, which runs its own LocalServer
 * over the same stub data and points the app back at the shared one in finally. The
 * server_manifest flag decides whether reloadManifest reads the saved file, and it is cleared once
 * only the bundled copy is left.
 */
package com.sydania.news.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydania.news.App;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.model.manifest.Section;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The bundled client manifest, its download from the servers' stand-in, and App's fallback. */
@RunWith(RobolectricTestRunner.class)
public class ManifestManagerTest {

    @BeforeClass
    public static void servers() throws Exception {
        server.LocalServer.shared(0).pointAppHere();
    }

    /**
     * Section names in manifest order, so a whole list can be compared as one string.
     */
    private static List<String> titles(ManifestParser manifest) {
        List<String> titles = new ArrayList<>();
        for (Section section : manifest.getSections()) {
            titles.add(section.getName());
        }
        return titles;
    }

    @Test
    public void appStartsWithBundledManifest() {
        ManifestParser manifest = ((App) RuntimeEnvironment.getApplication()).getManifest();
        // The bundled manifest has exactly these two sections, in this order.
        assertEquals("[Top Stories, Local]", titles(manifest).toString());
        assertTrue(manifest.getSections().get(1).getFeeds().get(0).getName().endsWith("/feeds/local.xml"));
    }

    @Test
    public void downloadSavesServedManifestThenAnswers304() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The endpoint comes from the bundled manifest, and true means a new manifest was saved
        // and its ETag stored.
        assertTrue(ManifestManager.downloadManifest(app.getManifest().getAppConfigEndpoint()));
        assertNotNull(SharedPrefs.getString("client_manifest_e_tag", null));
        // Setting server_manifest before the reload makes App read the downloaded copy, which adds
        // Sports.
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(true);
        assertTrue(titles(app.getManifest()).contains("Sports"));
        // same ETag: the server answers 304 and nothing is downloaded
        assertFalse(ManifestManager.downloadManifest("/app-config"));
    }

    @Test
    public void failedManifestDownloadIsRetriedNextTime() throws Exception {
        // A private server over the stub data with a throwaway state directory, so its handler can
        // fail without touching the shared server.
        server.LocalServer served = new server.LocalServer(new File("stubs/server-data"), Files.createTempDirectory("server-state").toFile(), 0);
        final boolean[] down = {true};
        // Answers 404 while down is set and the stored manifest otherwise, so one test sees a
        // failure and then a success.
        served.handle("/client_manifest.xml", exchange -> {
            if (down[0]) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = served.read("/client_manifest.xml");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        try {
            served.pointAppHere();
            // the source record answers 200, but the manifest it names fails
            assertFalse(ManifestManager.downloadManifest("/app-config"));
            down[0] = false;
            // The same call now returns true, which shows the failed attempt did not leave the
            // manifest marked as fetched.
            assertTrue(ManifestManager.downloadManifest("/app-config"));
        } finally {
            // Points the app back at the shared server before stopping this one, so later tests
            // never reach a stopped server.
            server.LocalServer.shared(0).pointAppHere();
            served.stop();
        }
    }

    @Test
    public void badManifestFallsBackToBackupThenBundled() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(ManifestManager.downloadManifest("/app-config"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(true);
        File saved = new File(app.getFilesDir(), "client_manifest.xml");
        File backup = new File(app.getFilesDir(), "client_manifest_backup.xml");
        // The backup is written asynchronously, so this waits up to 100 rounds of 20 ms for its
        // length to match the saved file's before the saved copy is corrupted.
        for (int i = 0; i < 100 && backup.length() != saved.length(); i++) {
            Thread.sleep(20);
        }
        // A manifest whose partner-id does not parse as a number, so reloadManifest rejects it.
        byte[] bad = "<manifest><client partner-id=\"not a number\"/></manifest>".getBytes(StandardCharsets.UTF_8);

        Files.write(saved.toPath(), bad);
        // While a backup exists the reload uses it, so Sports remains, and the stored ETag is
        // cleared so the next download fetches again.
        app.reloadManifest(false);
        assertTrue(titles(app.getManifest()).contains("Sports"));
        assertNull(SharedPrefs.getString("client_manifest_e_tag", null));

        // With the backup gone the only fallback is the bundled manifest, and server_manifest
        // turns false.
        assertTrue(backup.delete());
        Files.write(saved.toPath(), bad);
        app.reloadManifest(false);
        assertFalse(SharedPrefs.getBoolean("server_manifest", true));
        assertEquals("[Top Stories, Local]", titles(app.getManifest()).toString());
    }
}
