/*
 * Downloads an RSS feed with an HTTP GET and walks it with a SAX handler built from android.sax
 * elements on the path rss/channel/item. The handler copies fields of the item whose title is
 * exactly "Today's Forecast" into an ArticleMeta attached to the instance's MetadataHolder.
 * parse() gets the stream from openStream(), installs the handler from createContentHandler() and
 * returns that holder whether parsing worked or not. The listeners share one piece of state: the
 * item-title listener stores its text in the title field, and every other listener checks
 * isTodaysForecast() on that field before writing. A value is therefore kept only when the item's
 * title element ended before it in the document.
 */
package com.sydania.news.weather;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;

import com.sydania.news.model.response.ArticleMeta;
import com.sydania.news.model.response.MetadataHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Reads the "Today's Forecast" item of an RSS weather feed.
 */
public final class RssWeatherForecastParser {
    private static final String TAG = RssWeatherForecastParser.class.getSimpleName();

    /**
     * Created once per instance and returned by every parse() call; each parse that gets a stream
     * calls createContentHandler(), which attaches a new ArticleMeta and so replaces what an
     * earlier call filled in.
     */
    private MetadataHolder forecast = new MetadataHolder();
    private String url;
    /**
     * Holds the text of the last plain item title element seen. It is not cleared between items or
     * between calls, so an item without its own title is judged by the previous one.
     */
    String title;

    public RssWeatherForecastParser(String url) {
        this.url = url;
    }

    /**
     * Every exception from opening, reading or parsing is caught and logged, and a non-200
     * response skips parsing with no log. Either way the same holder comes back, so a failure
     * shows only as metadata left unset.
     */
    public MetadataHolder parse() throws IOException {
        MetadataHolder response = forecast;
        try {
            InputStream stream = openStream(url);

            // Null means the server answered with a status other than 200; no handler is then
            // built, so the holder keeps whatever metadata it already had.
            if (stream != null) {
                try {
                    // The javax.xml SAX parser reads as android.util.Xml.parse does (UTF-8, namespace
                    // aware), also where the native parser behind Xml.parse is missing (the JVM host).
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XMLReader reader = factory.newSAXParser().getXMLReader();
                    reader.setContentHandler(createContentHandler());
                    InputSource source = new InputSource(stream);
                    source.setEncoding("UTF-8");
                    reader.parse(source);
                } finally {
                    // Runs even when the SAX parser throws; the exception still reaches the outer
                    // catch after the stream is released.
                    stream.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Parse RssWeatherForecast failed", e);
        }
        return response;
    }

    /**
     * Only elements on the rss > channel > item path fire listeners, so the channel's own title is
     * never stored in the title field. This must run before reader.parse because it also attaches
     * the fresh ArticleMeta to the holder.
     */
    private ContentHandler createContentHandler() {
        RootElement rss = new RootElement("rss");
        Element channel = rss.getChild("channel");
        Element item = channel.getChild("item");
        final ArticleMeta meta = new ArticleMeta();
        forecast.setMetadata(meta);

        item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String title) {
                RssWeatherForecastParser.this.title = title;
            }
        });

        // Byline and its children are matched by namespace URI plus local name, which relies on
        // the namespace-aware parser set up in parse(). Its title child is a different element
        // from the item's plain title, so it never updates the title field.
        Element byline = item.getChild("http://www.worldnow.com", "byline");
        
        byline.getChild("http://www.worldnow.com", "firstname").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String firstName) {
                
                if(isTodaysForecast()){
                	meta.setFirstName(firstName);
                }
            }
        });
        byline.getChild("http://www.worldnow.com", "lastname").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String lastName) {
            	 if(isTodaysForecast()){
            		 meta.setLastName(lastName);
            	 }
            }
        });
        
        byline.getChild("http://www.worldnow.com", "title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String title) {
           	 if(isTodaysForecast()){
           		 meta.setDescription(title);
        	 }
        		 
            }
        });

        item.getChild("http://www.worldnow.com", "lastupdatedate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String lastUpdateDate) {
           	 if(isTodaysForecast()){
           		 meta.setLastUpdated(lastUpdateDate);
        	 }
        		 
            }
        });

        item.getChild("description").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
           	 if(isTodaysForecast()){
           		 meta.setAuthor(body);
        	 }
        		 
            }
        });


        // Handled at the start tag because the URL is an attribute, not text. The getLength()
        // check only rules out an enclosure with no attributes at all; one that has attributes but
        // no url sets the source to null.
        item.getChild("enclosure").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
            	
           	 if(isTodaysForecast() && attributes.getLength() > 0){
        		 meta.setSource(attributes.getValue("url"));
        	 }
            	
               
            }
        });

        return rss.getContentHandler();
    }

    /**
     * Exact, case-sensitive match. A title with extra spaces or a different case gives false, and
     * so does the null title before any item title has ended.
     */
    final boolean isTodaysForecast() {

        return "Today's Forecast".equals(title);
    }
    /**
     * Gives up after 15 seconds to connect or 15 seconds between reads. Any status other than 200,
     * including other 2xx codes, disconnects and returns null; on success the caller closes the
     * stream.
     */
    private InputStream openStream(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        con.setRequestMethod("GET");
        con.setDoInput(true);
        int status = con.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            return con.getInputStream();
        }
        con.disconnect();
        return null;
    }
}
