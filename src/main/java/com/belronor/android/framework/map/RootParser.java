package com.belronor.android.framework.map;

import android.sax.ElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Owns the root element and dispatches its start and end to every added binder through one
 * listener group.
 */
abstract class RootParser {
	private List<Callback> callbacks;
	private RootElement root;
	private ElementListenerGroup listenerGroup;

	RootParser() {
		callbacks = new ArrayList<Callback>();
		// rootName() runs inside this constructor, before subclass fields are set, so it must not
		// read them.
		root = new RootElement(rootName());
		listenerGroup = new ElementListenerGroup();
		root.setElementListener(listenerGroup);
	}

	abstract String rootName();

	/**
	 * A binder must also be a Callback and an ElementListener, or the casts throw. A null binder
	 * is ignored.
	 */
	public void addBinder(ElementBinder binder) {
		if (binder != null) {
			binder.bind(root);
			addCallback((Callback) binder);
			this.listenerGroup.addListener((ElementListener) binder);
		}
	}

	void parse(InputStream is) throws IOException, SAXException {
		// Callbacks run before each parse, in the order their binders were added.
		notifyCallbacks();
		Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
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
