/*
 * Checks StoryRepository's paging against a loopback server that records each query string and
 * always answers with two JSON stories, numbered from the request's start-index. Two fetched pages
 * merge into one cached list, and later pages that lie inside that list come back without a
 * request. loadStories with its last argument true requests again.
 */
package com.sydania.news.feed2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sydania.news.rss.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** Feed pages: the query it sends, the cache that serves repeated pages, and how pages merge. */
@RunWith(RobolectricTestRunner.class)
public class StoryRepositoryTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void nextPageIsFetchedWithStartIndexAndMergedIntoTheCachedList() throws Exception {
        final List<String> queries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            // The start-index value is cut out of the query with a regex; a query without it
            // counts as 0, so the first page holds Story 0 and Story 1.
            int start = query.contains("start-index=") ? Integer.parseInt(query.replaceAll(".*start-index=(\\d+).*", "$1")) : 0;
            StringBuilder items = new StringBuilder();
            for (int i = start; i < start + 2; i++) {
                items.append("{\"title\":\"Story ").append(i).append("\",\"link\":\"http://h/story/").append(i)
                        .append("\",\"guid\":{\"#text\":\"").append(i).append("\"}},");
            }
            // substring drops the comma left after the last item, which keeps the array valid
            // JSON.
            byte[] body = ("{\"rss\":{\"channel\":{\"item\":[" + items.substring(0, items.length() - 1) + "]}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.json";
            assertEquals("Story 0", StoryRepository.fetchStories(url, 2, 0).get(0).getTitle());
            List<FeedItem> next = StoryRepository.fetchStories(url, 2, 2);
            assertEquals("Story 2", next.get(0).getTitle());
            // The second request carries both the page size and the start index, in that order.
            assertEquals("num-results=2&start-index=2", queries.get(1));

            // the merged list now serves any page within it without a request
            List<FeedItem> cached = StoryRepository.fetchStories(url, 3, 1);
            // After the two pages, Stories 0 to 3 are cached, so a page of 3 from index 1 is Story
            // 1 to Story 3; the query count staying at 2 shows that no request was sent.
            assertEquals("Story 1", cached.get(0).getTitle());
            assertEquals("Story 3", cached.get(2).getTitle());
            assertEquals(2, queries.size());

            // With true as its last argument, loadStories sends a third request, although index 0
            // lies in the cached list.
            StoryRepository.loadStories(url, 2, 0, true);
            assertEquals(3, queries.size());
        } finally {
            server.stop(0);
        }
    }
}
