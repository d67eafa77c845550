package com.e.a.f;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

/**
 * Reads the advertising id and the limit-ad-tracking choice from the device's advertising-id
 * service. Where no such service is installed the answer is limit-ad-tracking with no id.
 */
public final class IdentityProvider {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private IdentityProvider() {
    }

    public static AdvertisingInfo getAdvertisingInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The service connects on the main thread, so the wait must happen on another one.
            AdvertisingInfoTask task = new AdvertisingInfoTask();
            task.results = new AdvertisingInfo[1];
            task.context = context;
            Thread thread = new Thread(task);
            thread.start();
            thread.join();
            return task.results[0];
        }

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        ServiceBinderConnection connection = new ServiceBinderConnection();
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return new AdvertisingInfo(null, true);
        }
        try {
            IBinder binder = connection.takeBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                binder.transact(1, data, reply, 0);
                reply.readException();
                String id = reply.readString();

                data.recycle();
                reply.recycle();
                data = Parcel.obtain();
                reply = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(1);
                binder.transact(2, data, reply, 0);
                reply.readException();
                return new AdvertisingInfo(id, reply.readInt() != 0);
            } finally {
                data.recycle();
                reply.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Writes its result into results[0] so the caller can read it afterwards. On failure the slot
     * stays unchanged.
     */
    static final class AdvertisingInfoTask implements Runnable {
        AdvertisingInfo[] results;
        Context context;

        @Override
        public void run() {
            try {
                this.results[0] = IdentityProvider.getAdvertisingInfo(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
