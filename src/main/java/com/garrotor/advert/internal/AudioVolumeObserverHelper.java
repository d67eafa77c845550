/*
 * getMediaVolume divides the stream's current volume by its maximum and throws
 * AudioVolumeException when the audio service or a positive maximum is missing. start registers
 * one ContentObserver that rereads the volume on the main looper and passes it to the listener
 * only when it differs from the last value reported. Read failures inside the observer are
 * dropped. The helper holds at most one observer, and start and stop both swap it.
 */
package com.garrotor.advert.internal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reads a stream's volume as a rate from 0 to 1 and reports its changes while started.
 */
public class AudioVolumeObserverHelper {

    public interface onAudioVolumeChanged {
        void onVolumeChanged(int audioType, float rate);
    }

    public static class AudioVolumeException extends Exception {
        public AudioVolumeException(String message) {
            super(message);
        }

        public String getErrorString() {
            return getMessage();
        }
    }

    private ContentObserver observer;

    public static float getMediaVolume(Context context, int streamType) throws AudioVolumeException {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            throw new AudioVolumeException("Audio service unavailable.");
        }
        int max = am.getStreamMaxVolume(streamType);
        if (max <= 0) {
            throw new AudioVolumeException("Volume unavailable.");
        }
        // Example: volume 7 of a maximum of 15 gives 7 / 15.0 ≈ 0.467; without the float cast,
        // integer division would give 0.
        return am.getStreamVolume(streamType) / (float) max;
    }

    /** Starts reporting changes of the stream's volume; a second start replaces the first. */
    public void start(final Context context, final int streamType, final onAudioVolumeChanged listener) {
        // Unregisters any earlier observer first, so two observers never report at the same time.
        stop(context);
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            // -1 lies outside 0..1, so the first successful read after start is always reported.
            private float last = -1;

            @Override
            public void onChange(boolean selfChange) {
                try {
                    float rate = getMediaVolume(context, streamType);
                    if (rate != last) {
                        last = rate;
                        listener.onVolumeChanged(streamType, rate);
                    }
                } catch (AudioVolumeException ignore) {
                }
            }
        };
        // Watches every URI under the system settings (notifyForDescendants is true), so settings
        // unrelated to volume also call onChange; the comparison with last filters those out.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    public void stop(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
