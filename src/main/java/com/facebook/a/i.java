/*
 * Keeps lists of c_2 events grouped by b_2 key in a HashMap and saves that map to a private app
 * file with Java serialization. Loading reads the file into a new store and then deletes the file,
 * so the caller of a(Context) takes over the saved events. The static save methods load, append
 * and write back under one shared lock, so events already on disk are merged with the new ones
 * rather than replaced.
 */
package com.facebook.a;

import android.content.Context;
import android.util.Log;

import com.facebook.internal.y;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class i {

	private Context b;
	private HashMap<b_2, List<c_2>> c;
	/**
	 * Shared lock held for each load, and for each whole load-append-write sequence on the file.
	 */
	private static Object a = new Object();

	private i(Context context) {
		c = new HashMap<b_2, List<c_2>>();
		this.b = context;
	}
	
	public static i a(Context context) {
		synchronized (a) {
			i store = new i(context);
			store.c();
			return store;
		}
	}
	
	public static void a(Context context, b_2 key, j events) {
		Map<b_2, j> eventsByKey = new HashMap<b_2, j>();
		eventsByKey.put(key, events);
		a(context, eventsByKey);
	}
	
	public static void a(Context context, Map<b_2, j> eventsByKey) {
		synchronized (a) {
			// Loading has already deleted the file, so the write below must put back both the
			// loaded and the new events.
			i store = a(context);
			for (Map.Entry<b_2, j> entry : eventsByKey.entrySet()) {
				List<c_2> events = entry.getValue().b();
				// Empty batches are skipped, so no key is added with only an empty list.
				if (events.size() != 0) {
					store.a(entry.getKey(), events);
				}
			}
			store.b();
		}
	}

	/**
	 * Returns the map's live key set, so later appends to this store show up in it.
	 */
	public Set<b_2> a() {
		return c.keySet();
	}
	
	public List<c_2> a(b_2 key) {
		return c.get(key);
	}
	
	// writes all held events to the app's private file
	private void b() {
		ObjectOutputStream oos = null;
        try {
        	oos = new ObjectOutputStream(new BufferedOutputStream(b.openFileOutput("AppEventsLogger.persistedevents", Context.MODE_PRIVATE)));
            oos.writeObject(this.c);
        }
        catch (Exception e) {
        	Log.d(a_2.a,"Got unexpected exception: " + e.toString());
        } finally {
        	y.a(oos);
        }
	}
	
	// reads the persisted events and deletes the file once they are loaded
	@SuppressWarnings("unchecked")
	private void c() {
		ObjectInputStream ois = null;
        try {
        	ois = new ObjectInputStream(new BufferedInputStream(b.openFileInput("AppEventsLogger.persistedevents")));
        	HashMap<b_2, List<c_2>> obj = (HashMap<b_2, List<c_2>>) ois.readObject();
        	// The file is removed only after a successful read and cast; if either fails, the file
        	// stays on disk and the store keeps its empty map.
        	b.getFileStreamPath("AppEventsLogger.persistedevents").delete();
        	this.c = obj;
        }
        catch (FileNotFoundException e) {
        	// nothing has been persisted yet
        }
        catch (Exception e) {
        	Log.d(a_2.a,"Got unexpected exception: " + e.toString());
        } finally {
        	y.a(ois);
        }
	}

	public void a(b_2 key, List<c_2> events) {
		if (!this.c.containsKey(key)) {
			this.c.put(key, new ArrayList<c_2>());
		}
		this.c.get(key).addAll(events);
	}

}
