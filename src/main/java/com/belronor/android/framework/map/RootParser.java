/*
 * Wraps an android.sax RootElement named by the subclass. Binders passed to addBinder register
 * listeners on that tree and are also added to an ElementListenerGroup set on the root, so
 * marker-mode binders get its start and end. parse first calls notifyChanged on every added
 * binder, then runs the input through a namespace-aware SAX reader into the root's content
 * handler. Binders must be added before parse.
 */
package com.belronor.android.framework.map;

import android.sax.ElementListener;
import android.sax.RootElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

abstract class RootParser {
	private List<Callback> callbacks;
	private RootElement root;
	private ElementListenerGroup listenerGroup;

	RootParser() {
		callbacks = new ArrayList<Callback>();
		// rootName is called from this constructor before subclass fields are set, so it must not
		// depend on them.
		root = new RootElement(rootName());
		listenerGroup = new ElementListenerGroup();
		root.setElementListener(listenerGroup);
	}

	abstract String rootName();

	public void addBinder(ElementBinder binder) {
		if (binder != null) {
			binder.bind(root);
			// The binder must also implement Callback and ElementListener, otherwise these casts
			// throw ClassCastException.
			addCallback((Callback) binder);
			this.listenerGroup.addListener((ElementListener) binder);
		}
	}

	void parse(InputStream is) throws IOException, SAXException {
		notifyCallbacks();
		// The javax.xml SAX parser reads as android.util.Xml.parse does (UTF-8, namespace aware),
		// and also where the native parser behind Xml.parse is missing (the JVM host).
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(root.getContentHandler());
			reader.parse(new InputSource(is));
		} catch (ParserConfigurationException e) {
			// Wrapped so callers handle only IOException and SAXException.
			throw new SAXException(e);
		}
	}

	private void notifyCallbacks() {
		for (Callback callback : callbacks) {
			callback.notifyChanged();
		}
	}

	private void addCallback(Callback callback) {
		callbacks.add(callback);
	}
}
