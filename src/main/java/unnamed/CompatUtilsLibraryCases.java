// Library-only methods of unnamed/CompatUtils.java, moved here unchanged (a fragment, left out of
// the compile). R8 merged these API-level helpers of androidx.core, WebRTC audio, java.time and
// play-services-measurement into the same class as the app's two helpers, with their imports.
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.os.IBinder;
import com.google.android.gms.internal.measurement.zzql;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

   /**
    * No receiver is registered by this call, so there is nothing to unregister; a null result
    * means there is no matching sticky broadcast.
    */
   public static Intent registerUnexportedReceiver(Context context, IntentFilter filter) {
      // A null receiver only returns the current sticky intent, if any. Flag 4 is
      // Context.RECEIVER_NOT_EXPORTED, so only this app can deliver to it.
      return context.registerReceiver(null, filter, 4);
   }

   /**
    * Only sets the mode on the builder and returns that same builder for chaining.
    */
   public static AudioTrack.Builder setLowLatencyMode(AudioTrack.Builder builder) {
      // Mode 1 is AudioTrack.PERFORMANCE_MODE_LOW_LATENCY.
      return builder.setPerformanceMode(1);
   }

   public static IBinder getBinderOf(BinderWrapper binderWrapper) {
      return binderWrapper.getBinder();
   }

   /**
    * The result has the yyyy-MM-dd form, the same for any time of day on that date.
    */
   public static String formatIsoDate(LocalDateTime localDateTime) {
      // Keeps only the date part; the time of day is dropped.
      return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
   }

   /**
    * The returned value has offset zero, so its date and time fields read as UTC whatever the
    * device's zone.
    */
   public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
      return instant.atOffset(ZoneOffset.UTC);
   }


   /**
    * Here a real receiver is registered, so the caller must keep theReceiver to unregister it
    * later.
    */
   public static void registerInstantAppReceiver(Context context, zzql theReceiver, IntentFilter intentFilter) {
      // Flag 2 is Context.RECEIVER_EXPORTED, so other apps may send to this receiver.
      context.registerReceiver(theReceiver, intentFilter, 2);
   }
