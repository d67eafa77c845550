/*
 * Passes the binder from a service connection callback to a waiting thread. onServiceConnected
 * puts the binder into a one-slot blocking queue, and takeBinder blocks until it arrives.
 * takeBinder may be called only once per instance; a second call throws IllegalStateException.
 */
package com.e.a.f;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderConnection implements ServiceConnection {
    boolean taken = false;
    /**
     * With capacity 1, a second connection callback blocks in put until the first binder has been
     * taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);

    ServiceBinderConnection() {
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the thread is interrupted while waiting, the binder is dropped.
            this.binderQueue.put(service);
        } catch (InterruptedException e) {
            ;
        }

    }

    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder takeBinder() throws InterruptedException {
        if(this.taken) {
            throw new IllegalStateException();
        } else {
            this.taken = true;
            return this.binderQueue.take();
        }
    }
}
