package brabelio.fairysnake;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's audio output: Robolectric's AudioManager has no output properties, a device has. */
@Implements(AudioManager.class)
public class DeviceAudioShadow extends org.robolectric.shadows.ShadowAudioManager {
    @Implementation
    protected String getProperty(String key) {
        if (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key)) return "48000";
        if (AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key)) return "256";
        return null;
    }
}
