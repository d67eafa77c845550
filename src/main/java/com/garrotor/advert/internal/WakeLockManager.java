package com.garrotor.advert.internal;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Counted partial wake locks by id. VerveSupportReceiver takes one per alarm (lockForIntent) and
 * puts its id into the intent it hands to the service; every task working for that alarm adds a
 * count with addNewLockedTask and drops it with releaseLock. Id 0 means no lock. Each lock
 * expires after ten minutes at the latest.
 */
public final class WakeLockManager {

    public static final String EXTRA_LOCK_ID = "wakelock_id";
    private static final long MAX_HOLD_MS = 10 * 60 * 1000;

    private static final WakeLockManager INSTANCE = new WakeLockManager();

    private final SparseArray<PowerManager.WakeLock> locks = new SparseArray<PowerManager.WakeLock>();
    private int lastId;

    public static WakeLockManager instance() {
        return INSTANCE;
    }

    /**
     * Acquires a new lock and stores its id in the intent.
     */
    public synchronized int lockForIntent(Context context, Intent intent) {
        int id = ++lastId;
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VerveAdSdk:" + id);
        lock.setReferenceCounted(true);
        lock.acquire(MAX_HOLD_MS);
        locks.put(id, lock);
        intent.putExtra(EXTRA_LOCK_ID, id);
        return id;
    }

    public int getLockId(Intent intent) {
        return intent != null ? intent.getIntExtra(EXTRA_LOCK_ID, 0) : 0;
    }

    public synchronized void addNewLockedTask(int id) {
        PowerManager.WakeLock lock = locks.get(id);
        if (lock != null && lock.isHeld()) {
            lock.acquire(MAX_HOLD_MS);
        }
    }

    public synchronized void releaseLock(int id) {
        PowerManager.WakeLock lock = locks.get(id);
        if (lock != null) {
            if (lock.isHeld()) {
                lock.release();
            }
            if (!lock.isHeld()) {
                locks.remove(id);
            }
        }
    }

    public synchronized void forceReleaseLock(int id) {
        PowerManager.WakeLock lock = locks.get(id);
        while (lock != null && lock.isHeld()) {
            lock.release();
        }
        locks.remove(id);
    }
}
