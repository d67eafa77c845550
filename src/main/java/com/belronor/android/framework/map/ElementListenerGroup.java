/*
 * Fans one android.sax element listener out to any number of registered listeners, forwarding each
 * start and end call to every listener in the set. Registration and dispatch lock the same set, so
 * a listener added from another thread cannot change the set while a dispatch is iterating over
 * it.
 */
package com.belronor.android.framework.map;

import android.sax.ElementListener;

import java.util.HashSet;
import java.util.Set;

import org.xml.sax.Attributes;

class ElementListenerGroup implements ElementListener {

    /**
     * Being a HashSet, a listener added twice is called only once, and the calling order is
     * unspecified.
     */
    private final Set<ElementListener> listeners = new HashSet<ElementListener>();

    public void addListener(ElementListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void start(Attributes attributes) {
        dispatchStart(attributes);
    }

    @Override
    public void end() {
        dispatchEnd();
    }

    private void dispatchStart(Attributes attributes) {
        synchronized(listeners) {
            for(ElementListener listener : listeners) {
                listener.start(attributes);
            }
        }
    }

    private void dispatchEnd() {
        synchronized(listeners) {
            for(ElementListener listener : listeners) {
                listener.end();
            }
        }
    }

}
