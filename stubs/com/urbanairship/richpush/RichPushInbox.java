/*
 * Stand-in for Urban Airship's richpush.RichPushInbox (com.urbanairship, not served): holds the
 * messages that pushes deliver (newest first), their read state, and tells its listeners of each
 * change on the main thread.
 */
package com.urbanairship.richpush;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages get here only through addMessage, and marking them read changes only the local flag,
 * whereas the library's own inbox fetches its messages from the service's servers and reports read
 * state back to them.
 */
public class RichPushInbox {

    public interface Listener {
        void onInboxUpdated();
    }

    private final Map<String, RichPushMessage> messages = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (RichPushMessage message : messages.values()) {
            if (!message.read) {
                count++;
            }
        }
        return count;
    }

    /** A new list, newest message first. */
    public synchronized List<RichPushMessage> getMessages() {
        List<RichPushMessage> list = new ArrayList<>(messages.values());
        java.util.Collections.reverse(list);
        return list;
    }

    public synchronized RichPushMessage getMessage(String messageId) {
        return messageId == null ? null : messages.get(messageId);
    }

    /** Unknown ids are skipped. */
    public void markMessagesRead(Set<String> messageIds) {
        boolean changed = false;
        synchronized (this) {
            for (String id : messageIds) {
                RichPushMessage message = messages.get(id);
                if (message != null && !message.read) {
                    message.read = true;
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyListeners();
        }
    }

    /** A message with the id of one held replaces it, unread again. */
    public void addMessage(RichPushMessage message) {
        synchronized (this) {
            messages.remove(message.getMessageId());
            messages.put(message.getMessageId(), message);
        }
        notifyListeners();
    }

    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (Listener listener : copy) {
                    listener.onInboxUpdated();
                }
            }
        });
    }
}
