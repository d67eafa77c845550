/*
 * Runs a search against the server named in the app manifest and turns its XML reply into
 * SearchResult objects. search builds the request URL from the manifest's base URL, affiliate ids
 * and result count, fetches the reply while timing it for analytics, then walks each
 * /SEARCH/RESULTS/RESULT node and reads its known child elements. Date elements go through
 * parseDateNode and buildDate, which share one formatter. Results whose status is archive are left
 * out, and the count of kept results is logged with the HTTP status code.
 */
package com.sydania.news.support;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.net.HttpUtils;
import com.sydania.news.rss.model.ItemType;
import com.sydania.news.model.manifest.ManifestParser;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SearchResultParser {

    // Reads the string that buildDate makes, such as "May 10, 2016 4:00 PM", in English whatever
    // the device's locale.
    private static final DateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.US);

    public static List<SearchResult> search(Context context, String query) throws IOException, ParserConfigurationException, SAXException, XPathExpressionException {
        App app = (App) context.getApplicationContext();
        ManifestParser manifest = app.getManifest();
        String baseUrl = manifest.getSearchBaseUrl();
        String affiliateId = manifest.getSearchAffiliateIds();
        int resultCount = manifest.getSearchResultCount();
        // A null or empty base URL or affiliate id shows a short toast and throws before any
        // request is made.
        if (org.apache.commons.lang3.StringUtils.isAnyEmpty(new CharSequence[]{baseUrl, affiliateId})) {
            Toast.makeText(context, "base-url or affiliate-ids is missing from frn-search in client manifest.", Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException("base-url or affiliate-ids is missing from frn-search in client manifest.");
        }

        // Example: query "rain", affiliate "7" and count 20 append qu=rain&affiliateno=7&num=20 to
        // the base URL, with each value URL-encoded.
        String searchUrl = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("qu", query)
                .appendQueryParameter("affiliateno", affiliateId)
                .appendQueryParameter("num", String.valueOf(resultCount))
                .toString();

        // Passed to HttpUtils.fetchString and read at the end, where its value is logged together
        // with the result count.
        AtomicInteger statusCode = new AtomicInteger();
        final long responseStarted = SystemClock.uptimeMillis();
        String response = HttpUtils.fetchString(searchUrl, statusCode);
        // The response time covers only the fetch, measured on the uptime clock, and not the XML
        // parsing.
        final long responseTime = SystemClock.uptimeMillis() - responseStarted;
        Analytics.logSearchServerResponseTime(responseTime);

        DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        XPath xpath = XPathFactory.newInstance().newXPath();

        // IOUtils.toInputStream without a charset uses the platform default encoding.
        Document doc = documentBuilder.parse(org.apache.commons.io.IOUtils.toInputStream(response));
        NodeList nodes = (NodeList) xpath.compile("/SEARCH/RESULTS/RESULT").evaluate(doc, XPathConstants.NODESET);
        List<SearchResult> results = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node result = nodes.item(i);
            // Every field starts null for each result, so any element a result lacks stays null in
            // its SearchResult.
            String headline = null;
            String videoId = null;
            String description = null;
            String status = null;
            Date lastEdited = null;
            Date creation = null;
            String thumbnail = null;
            ItemType itemType = null;
            NodeList subNodes = result.getChildNodes();
            for (int j = 0; j < subNodes.getLength(); j++) {
                Node subNode = subNodes.item(j);
                // Child nodes include text and whitespace nodes, whose names such as #text match
                // no case and are skipped; an element that appears twice overwrites the earlier
                // value.
                switch (subNode.getNodeName()) {
                    case "TITLE":
                        videoId = subNode.getTextContent();
                        break;
                    case "HEADLINE":
                        headline = subNode.getTextContent();
                        break;
                    case "DESCRIPTION":
                        description = subNode.getTextContent();
                        break;
                    case "LASTEDITEDDATE":
                        lastEdited = parseDateNode(subNode);
                        break;
                    case "CREATIONDATE":
                        creation = parseDateNode(subNode);
                        break;
                    case "ABSTRACTIMAGE":
                        thumbnail = subNode.getTextContent();
                        break;
                    case "SEARCHRESULTTYPE":
                        String content = subNode.getTextContent();
                        // Only "1" (article) and "2" (video clip) map to a type; any other value
                        // leaves the type null.
                        if (content.equals("1")) {
                            itemType = ItemType.ARTICLE;
                        } else if (content.equals("2")) {
                            itemType = ItemType.VIDEO_CLIP;
                        }
                        break;
                    case "STATUS":
                        status = subNode.getTextContent();
                        break;
                }
            }

            // The comparison is null-safe: results with no STATUS element are kept, and only an
            // exact, case-sensitive "archive" is dropped.
            if (!org.apache.commons.lang3.StringUtils.equals(status, "archive")) {
                results.add(new SearchResult(videoId, headline, lastEdited, creation, thumbnail, itemType, status));
            }
        }

        Analytics.logSearchServerResponse(statusCode.get(), results.size());

        return results;
    }

    /**
     * Collects the DATE, MONTH, YEAR, TIME and TIMEZONE child texts of a date element; any missing
     * one stays null and is passed to buildDate as null.
     */
    private static Date parseDateNode(Node dateNode) {
        String date = null;
        String month = null;
        String year = null;
        String time = null;
        String timezone = null;

        NodeList subNodes = dateNode.getChildNodes();
        for (int i = 0; i < subNodes.getLength(); i++) {
            Node subNode = subNodes.item(i);
            switch (subNode.getNodeName()) {
                case "DATE":
                    date = subNode.getTextContent();
                    break;
                case "MONTH":
                    month = subNode.getTextContent();
                    break;
                case "YEAR":
                    year = subNode.getTextContent();
                    break;
                case "TIME":
                    time = subNode.getTextContent();
                    break;
                case "TIMEZONE":
                    timezone = subNode.getTextContent();
                    break;
            }
        }

        return buildDate(date, month, year, time, timezone);
    }

    private static Date buildDate(String date, String month, String year, String time, String timezone) {
        // The parts are joined as month, day, comma, year, time; a missing day, month, year or
        // time becomes the text "null", which does not match the pattern, so the date comes out
        // null.
        String dateStr = String.format("%s %s, %s %s", month, date, year, time);
        // The time zone is set on the shared formatter just before parsing, so the parsed instant
        // uses the item's own zone; an unknown zone id falls back to GMT.
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            // unparseable dates yield null
        }
        return parsedDate;
    }
}
