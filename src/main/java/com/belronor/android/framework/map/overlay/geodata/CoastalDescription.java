/*
 * SAX handler factory that collects the text of each Description element, trims it and appends it
 * to one shared builder, separated by a blank line; read getDescription after parsing.
 */
package com.belronor.android.framework.map.overlay.geodata;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a marine forecast answer: the texts of its Description elements, one paragraph each.
 */
class CoastalDescription {
    private final StringBuilder description = new StringBuilder();

    DefaultHandler getHandler() {
        return new DefaultHandler() {
            private StringBuilder text;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("Description".equals(localName)) {
                    // A non-null builder marks being inside a Description; characters outside one
                    // are ignored.
                    text = new StringBuilder();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (text != null) {
                    text.append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if ("Description".equals(localName) && text != null) {
                    if (description.length() > 0) {
                        // The separator goes only between paragraphs, so paragraphs A and B give
                        // A, a blank line, then B, with no leading separator.
                        description.append("\n\n");
                    }
                    description.append(text.toString().trim());
                    text = null;
                }
            }
        };
    }

    String getDescription() {
        return description.toString();
    }
}
