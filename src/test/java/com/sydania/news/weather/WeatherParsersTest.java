/*
 * Tests the weather report parser and the RSS forecast parser by running each one against HTTP
 * data and checking the fields it returns. Before any test runs,
 * LocalServer.shared(0).pointAppHere() is called once. The report tests depend on that call to get
 * known data for (35.22, -80.84) and none for (36.0, -81.0). The RSS test does not use that
 * server: it starts its own loopback HttpServer with a fixed feed and passes that server's URL to
 * the parser.
 */
package com.sydania.news.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;
import com.sydania.news.model.response.ArticleMeta;
import com.sydania.news.model.response.ResponseBundle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import server.LocalServer;

/**
 * The weather report parser (reports of stubs/server-data/weather, served by the server stand-in)
 * and the "Today's Forecast" RSS parser.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherParsersTest {

    /**
     * Runs once for the whole class, before the first test, so every test shares whatever this
     * call sets up.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void reportReadsEveryPartUnlessCurrentOnlyAndNullWhenMissing() throws Exception {
        // With false the parser reads the whole report; the true case below stops early, and the
        // assertions check for that.
        ResponseBundle full = new WeatherXmlParser(new LatLng(35.22, -80.84), false).parse();
        assertEquals("Springfield", full.getCaption().getName());
        assertEquals(22, full.getViewStyle().getTempC());
        assertEquals(1, full.getPromotions().size());
        // SimpleDateFormat formats in the JVM default time zone, so this text is the parsed
        // instant as seen in that zone.
        assertEquals("16-05-10 02:30", new SimpleDateFormat("yy-MM-dd HH:mm").format(full.getPromotions().get(0).getStartDate()));
        assertEquals(3, full.getStatistics().size());
        assertEquals(3, full.getSyncInfos().size());
        assertEquals("Tue", full.getSyncInfo().getDayOfWeek());

        // Current conditions only: parsing stops after the observation.
        ResponseBundle current = new WeatherXmlParser(new LatLng(35.22, -80.84), true).parse();
        assertEquals(72, current.getViewStyle().getTempF());
        // The three lists must be non-null: a null list would throw NullPointerException here
        // instead of failing the assertion.
        assertTrue(current.getPromotions().isEmpty() && current.getStatistics().isEmpty() && current.getSyncInfos().isEmpty());

        // A coordinate with no report data gives null, not an exception or an empty bundle.
        assertNull(new WeatherXmlParser(new LatLng(36.0, -81.0), false).parse());
    }

    @Test
    public void reportReadsItsEnglishTimesUnderAJapaneseDefaultLocale() throws Exception {
        // The default locale is JVM-wide, so it is saved here and put back in the finally block;
        // otherwise later tests would run under the Japanese locale.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            ResponseBundle full = new WeatherXmlParser(new LatLng(35.22, -80.84), false).parse();
            // The counts match the first test, which shows that no statistics or sync entries are
            // dropped when the default locale is not English.
            assertEquals(3, full.getStatistics().size());
            assertEquals(3, full.getSyncInfos().size());
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    public void forecastKeepsOnlyTheTodaysForecastItem() throws Exception {
        // The feed has two items, and only the "Today's Forecast" item should be read. The first
        // item's byline ("Max") must not leak into the result.
        String rss = "<rss xmlns:b=\"http://www.worldnow.com\"><channel>"
                + "<item><title>Weekend Outlook</title><description>Dry</description>"
                + "<b:byline><b:firstname>Max</b:firstname></b:byline></item>"
                + "<item><title>Today's Forecast</title><description>&lt;b&gt;Rain&lt;/b&gt;</description>"
                + "<enclosure url=\"http://127.0.0.1/p.jpg\"/><b:byline><b:firstname>Jane</b:firstname>"
                + "<b:lastname>Doe</b:lastname><b:title>Meteorologist</b:title></b:byline>"
                + "<b:lastupdatedate>Tue, 10 May 2016 06:30:00 +0000</b:lastupdatedate></item></channel></rss>";
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default queue
        // length.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so the "/rss" request below gets this body.
        http.createContext("/", ex -> {
            byte[] body = rss.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent before the body so the response is fixed-length; closing
            // the stream then ends the exchange.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            // The port is read from the running server because the system chose it.
            ArticleMeta meta = new RssWeatherForecastParser("http://127.0.0.1:" + http.getAddress().getPort() + "/rss").parse().getMetadata();
            // The XML parser decodes &lt;b&gt; once, so the author holds literal HTML tags, not
            // escaped text.
            assertEquals("<b>Rain</b>", meta.getAuthor());
            // Full name is first name and last name joined by a single space. b:title maps to
            // description and the enclosure url maps to source.
            assertEquals("Jane Doe", meta.getFullName());
            assertEquals("Meteorologist", meta.getDescription());
            assertEquals("http://127.0.0.1/p.jpg", meta.getSource());
            // The timestamp in the feed has an explicit +0000 offset, so this millisecond value
            // does not depend on the default time zone.
            assertEquals(1462861800000L, meta.getLastUpdated().getTime());
        } finally {
            // stop(0) shuts the server down without a grace period. It sits in finally so the port
            // is released even when an assertion fails.
            http.stop(0);
        }
    }
}
