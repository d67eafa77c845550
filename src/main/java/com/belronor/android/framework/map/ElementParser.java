/*
 * Base for SAX element handlers: bind chooses which element to handle, then parseElement registers
 * listeners under that element. With the default marker name the parser stays on the given
 * element, and its own start and end forward to startElement and endElement(null). With any other
 * name it moves to that named child and attaches a listener that calls startElement, then
 * endElement with getResult().
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.ElementListener;

import org.xml.sax.Attributes;

abstract class ElementParser<T> implements ElementListener, ElementBinder, Callback {
	protected abstract void parseElement(Element elem);

	private boolean isRoot = false;

	protected String getElementName() {
		return "root_element_marker";
	}

	protected T getResult() {
		return null;
	}

	protected void startElement(Attributes attributes) {
	}

	protected void endElement(T result) {
	}

	@Override
	public void notifyChanged() {
	}

	/**
	 * isRoot starts false and is set only in bind, so start and end do nothing until bind has run
	 * and only in marker mode; in child mode the anonymous listener does the forwarding.
	 */
	@Override
	public final void start(Attributes attributes) {
		if (isRoot) {
			startElement(attributes);
		}
	}

	@Override
	public final void end() {
		if (isRoot) {
			endElement(null);
		}
	}

	@Override
	public final void bind(Element elem) {
		// With the marker name this parser handles the given element itself
		isRoot = "root_element_marker".equals(getElementName());
		if (!isRoot) {
			elem = elem.getChild(getElementName());
			elem.setElementListener(new ElementListener() {

				@Override
				public void start(Attributes attributes) {
					startElement(attributes);
				}

				@Override
				public void end() {
					endElement(getResult());
				}
			});
		}
		parseElement(elem);
	}

}
