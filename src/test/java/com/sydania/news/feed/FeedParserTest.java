/*
 * Runs FeedParser against a loopback HTTP server, started fresh for each test, that serves
 * whatever body a test stored under a request path. Each test stores a body through load, which
 * builds a FeedParser on that path with a num-results query and returns loadEntries. The
 * assertions fix which items survive, which model type each becomes, and when the result is an
 * empty list and when it is null.
 */
package com.sydania.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sydania.news.rss.feed.model.WidgetItem;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Story feeds as FeedParser loads them over HTTP: RSS and JSON, and what it drops or rejects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedParserTest {
    /**
     * Maps a request path to its response body; load fills it before the parser fetches, and the
     * server thread reads it on each request.
     */
    private final Map<String, String> bodies = new HashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // getPath leaves out the query string, so the num-results parameter that load appends
            // does not affect the lookup.
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // An unknown path answers 404 with length -1, which means no body; the write of the
            // empty array below then sends nothing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<FeedItem> load(String path, String body) {
        bodies.put(path, body);
        // The body is stored first because loadEntries fetches the URL before it returns.
        return new FeedParser("http://127.0.0.1:" + server.getAddress().getPort() + path + "?num-results=20").loadEntries();
    }

    @Test
    public void rssKeepsArticlesWithStoryIdOrWebViewLinkAndClipsWithMedia() {
        // Four items: a story with a storyid, one with neither a storyid nor a WebView link, a
        // WebView page, and a clip with two media contents; the leading newline checks that
        // whitespace before the root is accepted.
        List<FeedItem> items = load("/feed.xml", "\n<rss xmlns:cms=\"http://api.worldnow.com/cms\""
                + " xmlns:a10=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
                + "<item><title>Budget</title><link>http://h/story/1</link><guid>1</guid><cms:storyid>1</cms:storyid>"
                + "<a10:updated>2016-05-10T15:00:00Z</a10:updated>"
                + "<media:thumbnail url=\"http://h/1t.jpg\" width=\"120\"/>"
                + "<cms:images><cms:image><cms:url>http%3A%2F%2Fh%2F1.jpg</cms:url></cms:image></cms:images></item>"
                + "<item><title>No id</title><link>http://h/story/2</link><guid>2</guid></item>"
                + "<item><title>Page</title><link target=\"WebView\">http://h/page</link><guid>3</guid></item>"
                + "<item><title>Clip</title><guid>4</guid><media:group>"
                + "<media:content url=\"http://h/v_2000.mp4\" type=\"video/mp4\" bitrate=\"2000\"/>"
                + "<media:content url=\"http://h/v_400.mp4\" type=\"video/mp4\" bitrate=\"400\"/></media:group></item>"
                + "</channel></rss>");

        // Of the four items, only the one with no story id and no WebView link is dropped, and the
        // rest keep feed order.
        assertEquals(3, items.size());
        ArticleItem article = (ArticleItem) items.get(0);
        assertEquals("1", article.getGuid().getText());
        // The enclosure comes from the cms:images URL after percent-decoding, while the thumbnail
        // comes from media:thumbnail.
        assertEquals("http://h/1.jpg", article.getEnclosure().getUrl());
        assertEquals("http://h/1t.jpg", article.getThumbnail().getUrl());
        // The a10:updated instant, read as UTC, in epoch milliseconds.
        assertEquals(1462892400000L, article.getUpdated().getTime());
        assertEquals("http://h/page", items.get(1).getLink());
        VideoItem clip = (VideoItem) items.get(2);
        // The link and the high-quality playback URL are the 2000-bitrate file; asking for low
        // quality gives the 400-bitrate file.
        assertEquals("http://h/v_2000.mp4", clip.getLink());
        assertEquals("http://h/v_2000.mp4", clip.getPlaybackUrl(true));
        assertEquals("http://h/v_400.mp4", clip.getPlaybackUrl(false));
    }

    @Test
    public void jsonItemIsOneObjectOrAnArrayAndItsKeysPickTheType() {
        // Which keys are present picks the model: wn:clipid makes a VideoItem, wn:images makes a
        // WidgetItem, and an item with neither stays an ArticleItem; the clip id and the bitrate
        // arrive as JSON numbers, not strings.
        List<FeedItem> items = load("/feed.json", "{\"rss\":{\"channel\":{\"item\":["
                + "{\"title\":\"Budget\",\"link\":\"http://h/story/1\",\"guid\":{\"#text\":\"1\"},\"dc:creator\":\"Jane\","
                + "\"wn:bodyimages\":{\"wn:bodyimage\":{\"wn:filename\":\"http://h/b.jpg\",\"wn:caption\":{\"#cdata-section\":\"C\"}}}},"
                + "{\"title\":\"Clip\",\"guid\":{\"#text\":\"2\"},\"wn:clipid\":456,"
                + "\"media:group\":{\"media:content\":[{\"@url\":\"http://h/c.mp4\",\"@type\":\"video/mp4\",\"@bitrate\":400}]}},"
                + "{\"title\":\"Gallery\",\"guid\":{\"#text\":\"3\"},\"wn:images\":{\"wn:image\":[{\"wn:url\":\"http://h/g1.jpg\"},{\"wn:url\":\"http://h/g2.jpg\"}]}}"
                + "]}}}");

        assertEquals(3, items.size());
        ArticleItem article = (ArticleItem) items.get(0);
        assertEquals("Jane", article.getCreators().get(0));
        assertEquals("http://h/b.jpg", article.getBodyImages().get(0).getFilename());
        assertEquals(Integer.valueOf(456), ((VideoItem) items.get(1)).getClipId());
        assertEquals("http://h/c.mp4", ((VideoItem) items.get(1)).getPlaybackUrl(false));
        assertEquals(2, ((WidgetItem) items.get(2)).getImages().size());

        // A lone item object instead of an array gives a one-item list; the leading spaces check
        // that whitespace before the JSON is tolerated.
        List<FeedItem> single = load("/one.json", "  {\"rss\":{\"channel\":{\"item\":{\"title\":\"Only\",\"guid\":{\"#text\":\"9\"}}}}}");
        assertEquals("Only", single.get(0).getTitle());
        assertTrue(single.get(0) instanceof ArticleItem);
    }

    @Test
    public void emptyFeedIsEmptyWhileUnknownContentAndMissingFeedGiveNull() {
        // A channel with no items yields an empty list in both formats, not null.
        assertTrue(load("/empty.xml", "<rss><channel></channel></rss>").isEmpty());
        assertTrue(load("/empty.json", "{\"rss\":{\"channel\":{}}}").isEmpty());
        // Content that is neither RSS nor JSON gives null, and so does a 404 from a path that was
        // never stored.
        assertNull(load("/page.txt", "Not a feed"));
        assertNull(new FeedParser("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.xml").loadEntries());
    }
}
