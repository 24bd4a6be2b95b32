/*
 * Static wrappers for a looping vibration waveform and for asking the system to dismiss the
 * keyguard over the incoming-call activity.
 */
package unnamed;

import android.app.KeyguardManager;
import android.os.VibrationEffect;

import com.lordadex.intercom.IncomingCallActivity;

public abstract class CompatUtils {
   public static VibrationEffect createWaveformEffect(long[] timings) {
      // Repeat index 0 replays the timings from the start until the vibration is cancelled.
      return VibrationEffect.createWaveform(timings,  0);
   }

   public static void dismissKeyguard(KeyguardManager keyguardManager, IncomingCallActivity incomingCallActivity) {
      keyguardManager.requestDismissKeyguard(incomingCallActivity, null);
   }
}
