/*
 * Binds SAX text listeners that copy service settings from XML into an XmlServiceSettings.
 * ServicesURL sits under the root, while ServiceID and UseShortPhrase sit under the XMLService
 * child. Each start callback resets its field to null or false, and the matching end callback
 * writes the parsed text. An element that never appears leaves its field as it was.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.TextElementListener;

import com.belronor.android.framework.units.NumberParser;

import org.xml.sax.Attributes;

class XmlServiceParser extends ElementParser<String> {

  final XmlServiceSettings settings;

  XmlServiceParser(XmlServiceSettings settings) {
    this.settings = settings;
  }

  @Override
  protected void parseElement(Element root) {
    parseServiceElements(root);
  }

  private void parseServiceElements(Element root) {
    root.getChild("ServicesURL")
        .setTextElementListener(new TextElementListener() {
          @Override
          public void end(String body) {
            // Appends a fixed path segment and a trailing slash to the raw URL text.
            settings.serviceUrl = body + "/200904-01/";
          }

          @Override
          public void start(Attributes attributes) {
            settings.serviceUrl = null;
          }
        });
    Element xmlService = root.getChild("XMLService");
    xmlService.getChild("ServiceID")
        .setTextElementListener(new TextElementListener() {
          @Override
          public void end(String body) {
            settings.serviceId = body;
          }

          @Override
          public void start(Attributes attributes) {
            settings.serviceId = null;
          }
        });
    xmlService.getChild("UseShortPhrase")
        .setTextElementListener(
            new TextElementListener() {
              @Override
              public void end(String body) {
                // The text is turned into a flag by NumberParser.parseBoolean.
                settings.useShortPhrase = NumberParser.parseBoolean(body);
              }

              @Override
              public void start(Attributes attributes) {
                settings.useShortPhrase = false;
              }
            }
        );
  }
}
