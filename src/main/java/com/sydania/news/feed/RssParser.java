/*
 * Parses RSS XML text into a list of FeedItem objects by registering android.sax listeners on rss,
 * channel, item and the item's children, then driving them with a namespace-aware javax SAX
 * reader. One shared FeedItem collects each item's fields as its child elements are read. When the
 * item element ends, the item is checked against the limit and the validity rules, copied into the
 * result list if accepted, and then reset. Reaching the limit throws ItemLimitException out of a
 * listener, and parse catches it to stop early and return what was gathered. Media content,
 * thumbnails, enclosures and CMS images become contents or attachments on the current item.
 */
package com.sydania.news.feed;

import android.net.Uri;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;

import com.sydania.news.rss.source.FeedItem;
import com.sydania.news.rss.source.MediaAttachment;
import com.sydania.news.rss.source.MediaContent;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

class RssParser {

    final static String logTag = RssParser.class.getSimpleName();

    /**
     * Returns the accepted items in document order, with the cap described in the item end
     * listener. Type must be non-null because the item start listener calls equalsIgnoreCase on
     * it. FeedParser passes Integer.MAX_VALUE and an empty type, so in practice no limit is
     * reached and no item is marked as weather.
     */
    static List<FeedItem> parse(String content, final int limit, final String type) throws SAXException {
        final List<FeedItem> items = new ArrayList<FeedItem>();
        try {
            // The javax.xml SAX parser reads as android.util.Xml.parse does (namespace aware), and
            // also where the native parser behind Xml.parse is missing (the JVM host).
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the reader report namespace URIs, which the two-argument
            // getChild calls below match on; without it the media, Atom and CMS elements would not
            // be found by URI.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(createContentHandler(items, limit, type));
            reader.parse(new InputSource(new StringReader(content)));
        } catch (ParserConfigurationException | IOException e) {
            // Configuration and read failures are rethrown as SAXException so callers handle a
            // single checked exception type.
            throw new SAXException(e);
        } catch (ItemLimitException e) {
        // item limit reached, parsing stopped
        }
        // Also reached after an ItemLimitException, returning the items collected before the limit
        // was hit; malformed XML instead propagates as SAXException and returns nothing.
        return items;
    }

    /**
     * Creates a content handler that fills in specified list of messages.
     * Parsing depends on the type of message.
     */
    private static ContentHandler createContentHandler(final List<FeedItem> items, final int limit, final String type) {
        // One mutable item is shared by every listener below and reused for each item element:
        // child listeners fill it, and the item end listener copies it out and resets it before
        // the next item starts.
        final FeedItem item = new FeedItem();

        // Captured locals must be effectively final, so AtomicInteger serves as a counter the
        // anonymous listeners can update; these count accepted clips that have low and high
        // resolution media.
        final AtomicInteger hiresCount = new AtomicInteger(0);
        final AtomicInteger loresCount = new AtomicInteger(0);

        // getChild with only a local name matches elements in no namespace, while the two-argument
        // form matches by namespace URI, whatever prefix the feed uses.
        RootElement root = new RootElement("rss");
        Element channel = root.getChild("channel");

        Element postMessage = channel.getChild("item");

        // This category sits directly under channel, not under an item, and is only logged.
        Element category = channel.getChild("category"); // entire feed category
        category.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                Log.d(logTag, "root.channel.category fired: " + body);
            }
        });

        postMessage.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Only a type equal to weather, ignoring case, is written at item start; this
                // follows the reset from the previous item's end, and video content can still
                // replace it later.
                if (type.equalsIgnoreCase("weather")) {
                    item.setType(type);
                    Log.d(logTag, "item.setStartElementListener fired - message.type: " + item.getType());
                }
            }
        });


        postMessage.setEndElementListener(new EndElementListener() {

            @Override
            public void end() {
                // The limit is tested before the current item is considered, so the item whose end
                // triggers it is dropped. With limit 2 and plain items, the first two items end at
                // list sizes 0 and 1 and are added; the third ends at size 2 and throws.
                boolean metLimit = false;
                if (item.isClip()) {
                    // Clips stop parsing only when both counters have reached the limit. Clips
                    // lacking high or low resolution media never raise that counter, so such a
                    // feed is read to its end and the list can hold more than limit clips.
                    if (hiresCount.get() >= limit && loresCount.get() >= limit) {
                        Log.d(logTag, "hiresMedia and loresMedia are at max");
                        metLimit = true;
                    }
                } else {
                    if (items.size() >= limit) {
                        metLimit = true;
                    }
                }
                if (metLimit) {
                    // stop parsing
                    throw new ItemLimitException(items.size());
                }

                boolean addItem = true;

                if (item.isClip()) {
                    // A clip without any media content is skipped and changes neither counter.
                    if (item.getContents().isEmpty()) {
                        addItem = false;
                    } else {
                        // sort to find lowRes and hiRes
                        Collections.sort(item.getContents(), MediaContent.comparator());


                        // After sorting, each non-null low or high resolution media result adds
                        // one to its own counter, so a clip with both counts towards both.
                        if (item.getLoresMedia() != null) {
                            loresCount.incrementAndGet(); // track low resolution video clips
                        }
                        if (item.getHiresMedia() != null) {
                            hiresCount.incrementAndGet(); // track high resolution video clips
                        }
                    }
                } else {
                    // A plain item is kept only if a linked item has a non-null link or, for any
                    // other item, a story id is present.
                    boolean ok = false;
                    if (item.isLinked()) {
                        if (item.getLink() != null) {
                            ok = true;
                        }
                    } else {
                        if (item.hasStoryId()) {
                            ok = true;
                        }
                    }
                    if (!ok) {
                        addItem = false;
                    }
                }

                // Storing the shared instance itself would make every list entry the same object,
                // which is reset and refilled for the next item.
                if (addItem) {
                    // Add a copy of our item.
                    items.add(item.copy());
                } else {
                    Log.d(logTag, "skipping message: " + item.toString());
                }
                Log.d(logTag, "post messages count: " + items.size());

                // Runs for kept and skipped items alike, so the next item starts from a reset
                // state; it is not reached when the limit throws above.
                item.reset();
            }
        });

        postMessage.getChild("credit").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setCredit(body);
            }
        });

        postMessage.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setTitle(body);
            }
        });

        // A link whose target attribute is webview, in any case, marks the item with link type
        // web-view; any other target leaves the link type untouched.
        postMessage.getChild("link").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                if (attributes.getLength() > 0) {
                    String target = attributes.getValue("target");
                    if (target != null) {
                        if (target.equalsIgnoreCase("webview")) {
                            item.setLinkType("web-view");
                        }
                    }
                }
            }
        });

        postMessage.getChild("link").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Empty or missing text keeps any link already set, such as one taken from a media
                // content url. If a link with text comes after media:content, its text replaces
                // that url; if it comes before, the url fallback sees a non-null link and is not
                // used.
                if (body != null) {
                    if (body.length() > 0) {
                        item.setLink(body);
                    }
                }
            }
        });

        postMessage.getChild("description").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setDescription(body);
            }
        });

        // Story ids come from the CMS namespace; a plain, unlinked item without one is dropped at
        // item end.
        postMessage.getChild("http://api.worldnow.com/cms", "storyid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setStoryId(body);
            }
        });

        postMessage.getChild("pubDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setPubDate(body);
            }
        });

        postMessage.getChild("http://www.w3.org/2005/Atom", "updated").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setUpdated(body);
            }
        });

        postMessage.getChild("category").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The emptiness check comes before trimming, so a body of only whitespace is
                // stored as an empty string; null or empty text leaves the category unchanged.
                if (body != null) {
                    if (!body.isEmpty()) {
                        body = body.trim();
                        item.setCategory(body);
                    }
                }
                Log.d(logTag, "root.channel.item.category fired: " + body);
            }
        });


        postMessage.getChild("guid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                item.setGuid(body);
            }
        });

        // basis of an image attachment
        postMessage.getChild("enclosure").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Only enclosures whose type contains the text image, case-sensitively, become
                // attachments; url and length are copied when present.
                if (attributes.getLength() > 0) {
                    if (attributes.getValue("type") != null && attributes.getValue("type").contains("image")) {
                        MediaAttachment attachment = new MediaAttachment();
                        attachment.setType(attributes.getValue("type"));

                        if (attributes.getValue("url") != null) {
                            attachment.setUrl(attributes.getValue("url"));
                        }
                        if (attributes.getValue("length") != null) {
                            attachment.setLength(attributes.getValue("length"));
                        }
                        item.addAttachment(attachment);
                    }
                }
            }
        });


        // basis of an image attachment
        postMessage.getChild("http://search.yahoo.com/mrss/", "thumbnail").setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {
                // A thumbnail with at least one attribute becomes an attachment of type thumbnail,
                // even if it has no url.
                if (attributes.getLength() > 0) {
                    MediaAttachment attachment = new MediaAttachment();
                    if (attributes.getValue("size") != null) {
                        attachment.setSize(attributes.getValue("size"));
                    }
                    if (attributes.getValue("width") != null) {
                        attachment.setWidth(attributes.getValue("width"));
                    }
                    if (attributes.getValue("height") != null) {
                        attachment.setHeight(attributes.getValue("height"));
                    }
                    if (attributes.getValue("url") != null) {
                        attachment.setUrl(attributes.getValue("url"));
                    }
                    attachment.setType("thumbnail");
                    item.addAttachment(attachment);
                }
            }
        });

        // The same listener logic handles media:content directly under item and inside
        // media:group; each call builds its own listener bound to the shared item.
        postMessage.getChild("http://search.yahoo.com/mrss/", "content").setStartElementListener(createContentListener(item));
        postMessage.getChild("http://search.yahoo.com/mrss/", "group")
                .getChild("http://search.yahoo.com/mrss/", "content").setStartElementListener(createContentListener(item));

        final Element images = postMessage.getChild("http://api.worldnow.com/cms", "images");
        final Element image = images.getChild("http://api.worldnow.com/cms", "image");
        // Holds the decoded url of the CMS image being read; it is shared across images and
        // emptied at each image end.
        final HashMap<String, String> imageValues = new HashMap<>();
        image.getChild("http://api.worldnow.com/cms", "url").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The url text is percent-decoded before it is stored.
                body = Uri.decode(body);
                imageValues.put("url", body);
            }
        });
        image.setEndElementListener(new EndElementListener() {

            @Override
            public void end() {

                MediaAttachment mediaAttachment = new MediaAttachment();
                // remove both reads and clears the url, so an image without its own url element
                // gets a null url instead of the previous image's one.
                mediaAttachment.setUrl(imageValues.remove("url"));

                item.addAttachment(mediaAttachment);
            }
        });

        postMessage.getChild("http://www.worldnow.com/", "clipid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // Only non-empty text sets the clip id, trimmed of surrounding whitespace.
                if (body != null) {
                    if (!body.isEmpty()) {
                        item.setClipId(body.trim());
                    }
                }
            }
        });

        // The returned handler dispatches SAX events to the listeners registered above.
        return root.getContentHandler();
    }


    /**
     * Builds a listener that turns one media content element into a MediaContent on the given
     * item. Url and type are set even when absent, as null; the optional attributes are copied
     * only when present.
     */
    private static StartElementListener createContentListener(final FeedItem item) {
        return new StartElementListener() {

            @Override
            public void start(Attributes attributes) {
                // url to media bitstream
                String url = attributes.getValue("url");
                String type = attributes.getValue("type");
                String fileSize = attributes.getValue("fileSize");
                // optional duration
                String duration = attributes.getValue("duration");
                String medium = attributes.getValue("medium");
                String width = attributes.getValue("width");
                String height = attributes.getValue("height");
                String bitrate = attributes.getValue("bitrate");

                MediaContent content = new MediaContent();
                content.setUrl(url);
                content.setType(type);

                if (fileSize != null) {
                    content.setFileSize(fileSize);
                }
                if (duration != null) {
                    content.setDuration(duration);
                }
                if (medium != null) {
                    content.setMedium(medium);
                }
                if (width != null) {
                    content.setWidth(width);
                }
                if (height != null) {
                    content.setHeight(height);
                }
                if (bitrate != null) {
                    content.setBitrate(bitrate);
                }

                // Video content marks the whole item as video, replacing a weather type set at
                // item start.
                if (content.isVideo()) {
                    // mark message as video message
                    item.setType("video");
                }

                item.addContent(content);
                // The first content url becomes the item link when no link has been set yet; later
                // contents do not replace it.
                if (item.getLink() == null) {
                    item.setLink(url);
                }
            }
        };
    }
}
