/*
 * Self-rescheduling Runnable that polls the ring state held in CallRingtoneManager's static
 * fields. The reads of active, mediaPlayer and ringtone all happen under a lock on
 * CallRingtoneManager.INSTANCE.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.Ringtone;
import android.util.Log;

/**
 * CallRingtoneManager's ring watchdog (kind 1): posted a second after the ring starts and every
 * second after that while it is active. If neither the looping MediaPlayer nor the Ringtone is
 * playing any more (a Ringtone cannot loop before API 28), the Ringtone is played again, so the
 * ring lasts until stop() (answer, decline, cancel or the 60-second timeout).
 */
public final class RingtoneWatchdog implements Runnable {
    public final byte kind;

    public RingtoneWatchdog(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        synchronized (CallRingtoneManager.INSTANCE) {
            // Returning here without posting is the only way the loop stops: once active is false,
            // no further run is queued.
            if (!CallRingtoneManager.active) {
                return;
            }
            MediaPlayer player = CallRingtoneManager.mediaPlayer;
            Ringtone ringtone = CallRingtoneManager.ringtone;
            try {
                // A MediaPlayer that is still playing prevents the replay even if the Ringtone has
                // stopped. With both null, nothing is played but the check is still rescheduled.
                boolean playing = (player != null && player.isPlaying()) || (ringtone != null && ringtone.isPlaying());
                if (!playing && ringtone != null) {
                    Log.d("CallRingtoneManager", "Ringtone ended while still ringing; playing it again");
                    ringtone.play();
                }
            } catch (Exception e) {
                // A failed check is only logged; the repost follows the try, so the loop goes on.
                Log.e("CallRingtoneManager", "Error checking the ringtone", e);
            }
            // This same instance is reposted, so kind carries over to every run.
            CallRingtoneManager.handler.postDelayed(this, 1000L);
        }
    }
}
