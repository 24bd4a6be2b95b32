/*
 * Plays the incoming-call alert, a vibration plus a looping ringtone, held in static volatile
 * fields that start and stop share. start marks the alert active before doing anything audible and
 * reads the ringer mode. It vibrates in vibrate or normal mode. In normal mode it also plays the
 * default sound through MediaPlayer, falls back to Ringtone, and posts ringWatchdog on the main
 * thread. stop swaps the players and vibrator out under the same lock, then stops and releases
 * them outside it and sets the audio mode back to normal. A second start is ignored until stop has
 * run.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class CallRingtoneManager {

    /**
     * start and stop synchronize on the instance they are called on, so callers need this one
     * instance for the lock to cover both.
     */
    public static final CallRingtoneManager INSTANCE = new CallRingtoneManager();

    /**
     * Main-thread handler on which ringWatchdog is posted and from which stop removes it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted one second after each sound start in normal mode, and removed by stop.
     */
    public static final RingtoneWatchdog ringWatchdog = new RingtoneWatchdog((byte) 1);

    /**
     * Set only by the fallback path, when MediaPlayer could not start.
     */
    public static volatile Ringtone ringtone;

    /**
     * Holds the playing player, or a player whose setup failed until the catch releases it.
     */
    public static volatile MediaPlayer mediaPlayer;

    public static volatile Vibrator vibrator;
    /**
     * True from start until stop, including when silent mode suppressed all output.
     */
    public static volatile boolean active;

    public final synchronized void start(ContextWrapper context) {
        if (active) {
            Log.d("CallRingtoneManager", "Ringtone is already active. Skipping duplicate start.");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) applicationContext.getSystemService("audio");
        int ringerMode = audioManager.getRingerMode();
        Log.d("CallRingtoneManager", "CALLY360_RINGTONE_CHECK -> ringerMode=" + ringerMode);
        // In silent mode `active` is still set so a repeated start is skipped and
        // stop() still runs its full reset.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            Log.d("CallRingtoneManager", "Device is in Silent mode. Suppressing ringtone and vibration.");
            active = true;
            return;
        }
        active = true;
        try {
            // A failed audio mode change is ignored, so vibration and sound still start.
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        } catch (Exception ignored) {
        }
        try {
            vibrator = ContextCompat.getSystemService(applicationContext, Vibrator.class);
            // Timings in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000. On the
            // pre-O path, repeat index 0 loops the pattern until cancel.
            long[] pattern = {0, 1000, 500, 1000};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator currentVibrator = vibrator;
                if (currentVibrator != null) {
                    currentVibrator.vibrate(CompatUtils.createWaveformEffect(pattern));
                }
            } else {
                Vibrator currentVibrator = vibrator;
                if (currentVibrator != null) {
                    currentVibrator.vibrate(pattern, 0);
                }
            }
            // Vibration runs in both vibrate and normal modes; sound plays only in
            // RINGER_MODE_NORMAL.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                // Uses the default ringtone, else the default notification sound, else the
                // settings default ringtone URI.
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (defaultUri == null) {
                    defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (defaultUri == null) {
                        defaultUri = Settings.System.DEFAULT_RINGTONE_URI;
                    }
                }
                // Stays false if any MediaPlayer step throws, which selects the Ringtone fallback.
                boolean started = false;
                try {
                    MediaPlayer player = new MediaPlayer();
                    // Kept at once, so a failure below releases this player.
                    mediaPlayer = player;
                    // The ringtone usage makes the sound follow the ring volume stream.
                    player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                    player.setDataSource(applicationContext, defaultUri);
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                    started = true;
                    Log.d("CallRingtoneManager", "CALLY360_RINGTONE_STARTED -> MediaPlayer ringtone playing");
                } catch (Exception e) {
                    Log.e("CallRingtoneManager", "MediaPlayer ringtone failed, falling back to RingtoneManager", e);
                    MediaPlayer failedPlayer = mediaPlayer;
                    if (failedPlayer != null) {
                        failedPlayer.release();
                    }
                    mediaPlayer = null;
                }
                if (!started) {
                    try {
                        Ringtone newRingtone = RingtoneManager.getRingtone(applicationContext, defaultUri);
                        ringtone = newRingtone;
                        // Ringtone.setLooping exists only from API 28, so on older releases the
                        // fallback sound is not looped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && newRingtone != null) {
                            newRingtone.setLooping(true);
                        }
                        Ringtone currentRingtone = ringtone;
                        if (currentRingtone != null) {
                            currentRingtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                        }
                        Ringtone playingRingtone = ringtone;
                        if (playingRingtone != null) {
                            playingRingtone.play();
                        }
                        Log.d("CallRingtoneManager", "CALLY360_RINGTONE_STARTED -> RingtoneManager ringtone playing");
                    } catch (Exception e) {
                        Log.e("CallRingtoneManager", "RingtoneManager ringtone play failed", e);
                    }
                }
                Handler mainHandler = handler;
                RingtoneWatchdog task = ringWatchdog;
                // Remove any earlier post so only one ringWatchdog is pending, 1 s after the latest
                // start.
                mainHandler.removeCallbacks(task);
                mainHandler.postDelayed(task, 1000L);
            }
        } catch (Exception e) {
            // Any failure here is only logged. active stays true, so stop still cleans up.
            Log.e("CallRingtoneManager", "Error starting ringtone and vibration", e);
        }
    }

    /**
     * Does nothing unless active. The fields are swapped to null under the lock, so a later start
     * begins from empty state. The slow stop and release calls then run on the local copies
     * outside the lock. Each release step has its own try, so one failure does not keep the
     * vibrator from being cancelled or the audio mode from being reset.
     */
    public final void stop(Context context) {
        Ringtone currentRingtone;
        MediaPlayer currentPlayer;
        Vibrator currentVibrator;
        synchronized (this) {
            if (!active) {
                return;
            }
            active = false;
            // Cancels a ringWatchdog that is still pending.
            handler.removeCallbacks(ringWatchdog);
            currentRingtone = ringtone;
            ringtone = null;
            currentPlayer = mediaPlayer;
            mediaPlayer = null;
            currentVibrator = vibrator;
            vibrator = null;
        }
        try {
            if (currentRingtone != null && currentRingtone.isPlaying()) {
                currentRingtone.stop();
            }
        } catch (Exception e) {
            Log.e("CallRingtoneManager", "Error stopping ringtone", e);
        }
        try {
            // One try covers stop, reset and release, so an exception in stop or reset skips
            // release.
            if (currentPlayer != null && currentPlayer.isPlaying()) {
                currentPlayer.stop();
            }
            if (currentPlayer != null) {
                currentPlayer.reset();
            }
            if (currentPlayer != null) {
                currentPlayer.release();
            }
        } catch (Exception e) {
            Log.e("CallRingtoneManager", "Error releasing MediaPlayer", e);
        }
        if (currentVibrator != null) {
            try {
                currentVibrator.cancel();
            } catch (Exception e) {
                Log.e("CallRingtoneManager", "Error stopping vibrator", e);
            }
        }
        // Sets MODE_NORMAL even after a silent-mode start, which never changed the mode; failures
        // are ignored.
        try {
            ((AudioManager) context.getApplicationContext().getSystemService("audio")).setMode(AudioManager.MODE_NORMAL);
        } catch (Exception ignored) {
        }
        Log.d("CallRingtoneManager", "CALLY360_RINGTONE_STOPPED -> Ringtone and vibration stopped");
    }
}
