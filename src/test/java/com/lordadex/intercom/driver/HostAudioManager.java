/*
 * Shadows AudioManager on API 31 and up with a fixed list of an earpiece and a speaker. One
 * communication device is held in static fields, so every AudioManager instance in the process
 * reads and writes the same route.
 */
package com.lordadex.intercom.driver;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The device's audio routing for calls, as Robolectric's AudioManager otherwise: a phone's two
 * communication devices, the earpiece and the loudspeaker, and one communication device chosen for
 * the whole device (Robolectric keeps it per AudioManager instance, so a route the call engine
 * sets through the application would not be seen by the call screen's own AudioManager).
 */
@Implements(AudioManager.class)
public class HostAudioManager extends ShadowAudioManager {
    /**
     * Static and built once, on the first request, so every call hands out the same two device
     * objects.
     */
    private static AudioDeviceInfo earpiece;
    private static AudioDeviceInfo speaker;
    private static AudioDeviceInfo communicationDevice;

    @Override
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected List<AudioDeviceInfo> getAvailableCommunicationDevices() {
        if (earpiece == null) {
            earpiece = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build();
            speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        }
        return List.of(earpiece, speaker);
    }

    @Override
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected boolean setCommunicationDevice(AudioDeviceInfo device) {
        // Accepts any device, even one outside the list or null, and always reports success.
        communicationDevice = device;
        return true;
    }

    @Override
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected AudioDeviceInfo getCommunicationDevice() {
        return communicationDevice;
    }

    @Override
    @Implementation(minSdk = Build.VERSION_CODES.S)
    protected void clearCommunicationDevice() {
        // After this, getCommunicationDevice returns null until the next setCommunicationDevice.
        communicationDevice = null;
    }
}
