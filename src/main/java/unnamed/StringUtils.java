/*
 * Grab bag of static helpers: null checks, integer arithmetic, string building over StringBuilder,
 * a protobuf field tag, measurement log calls, and closing of assorted releasable resources. The
 * methods share no state and do not call each other, so each can change on its own. The helpers
 * that append to a passed StringBuilder change the caller's builder and return its whole contents.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.google.android.gms.measurement.internal.zzic;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class StringUtils implements CompleterAttacher {
    /**
     * Checks run in argument order, so the first null argument throws a NullPointerException from
     * getClass.
     */
    public static void requireNonNullAll(String first, String second, String third, String fourth, String fifth) {
        first.getClass();
        second.getClass();
        third.getClass();
        fourth.getClass();
        fifth.getClass();
    }

    public static int scaleAndOffset(int v, int factor, int divisor, int offset) {
        // Multiplies before dividing and truncates toward zero: v 7, factor 3, divisor 2 and
        // offset 1 give 21/2 = 10, plus 1 = 11. A zero divisor throws ArithmeticException, and a
        // large product wraps around.
        return ((v * factor) / divisor) + offset;
    }

    public static int hashCombine(int initialHash, int prime, String str) {
        // The string's hash is added before multiplying, and the product wraps on overflow; for
        // "a" (hash 97) with initial 1 and prime 31 the result is 98 * 31 = 3038.
        return (str.hashCode() + initialHash) * prime;
    }

    public static FieldDescriptor addProtoField(int i, FieldDescriptor.Builder builder) {
        // The field gets a protobuf annotation whose tag number is i.
        return builder.withProperty(AtProtobuf.builder().tag(i).build()).build();
    }

    public static void logDebug(zzic measurement, String message) {
        measurement.zzaW().zze().zza(message);
    }

    public static String concatIntPair(String prefix, int a, int b, String suffix) {
        // The suffix sits between the two numbers: prefix x, 1, 2 and suffix - give x1-2.
        return new StringBuilder(prefix).append(a).append(suffix).append(b).toString();
    }

    public static String anchorName(int state) {
        // Only states 1 to 9 have names; anything else, including 0, throws.
        switch (state) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    public static int decrementNonZero(int value) {
        // Zero is rejected with an exception instead of turning into -1.
        if (value != 0) {
            return value - 1;
        } else {
            throw null;
        }
    }

    public static String concatLong(String prefix, long a) {
        return new StringBuilder(prefix).append(a).toString();
    }

    public static String concatTwo(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    public static String prependAndAppend(String prefix, String suffix, StringBuilder sb) {
        // Both strings are appended, prefix first; nothing is placed before the builder's existing
        // text.
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendIntAndString(int number, String str, StringBuilder sb) {
        sb.append(number);
        sb.append(str);
        return sb.toString();
    }

    public static String appendLongAndString(StringBuilder sb, long number, String str) {
        sb.append(number);
        sb.append(str);
        return sb.toString();
    }

    public static String prependToBuilder(StringBuilder sb, String str) {
        // A new builder is used, so the argument is left unchanged and its contents end up after
        // str.
        return new StringBuilder(str).append((Object) sb).toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * Returns the builder, not a string, so callers can keep appending.
     */
    public static StringBuilder buildMixed(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder buildThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder buildFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void closeResource(ReleasableResource resource) throws Exception {
        // Type checks run in order, and the first matching type decides how the resource is
        // closed.
        if (resource instanceof AutoCloseable) {
            resource.close();
            return;
        }
        boolean isExecutor = resource instanceof ExecutorService;
        if (isExecutor) {
            ExecutorService executorService = (ExecutorService) resource;
            // The shared common pool is never shut down.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();
            boolean interrupted = false;
            // Waits in one-day slices until terminated; the first interrupt forces shutdownNow,
            // later ones are ignored, and the wait goes on either way.
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // The swallowed interrupt is restored on the way out.
                Thread.currentThread().interrupt();
            }
            return;
        }
        if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else if ((Object) resource instanceof MediaDrm) {
            // MediaDrm is a final class, so the check goes through Object
            ((MediaDrm) (Object) resource).release();
        } else {
            // Any type not handled above goes to the unsupported-resource handler.
            ErrorUtils.unsupportedResource();
        }
    }

    public static void logInfo(zzic measurement, String message) {
        measurement.zzaW().zzb().zza(message);
    }

    public static void logErrorWithTag(String prefix, String suffix, String tag) {
        // Prefix and suffix are joined into one message logged at error level under tag.
        Log.e(tag, new StringBuilder(prefix).append(suffix).toString());
    }
}
