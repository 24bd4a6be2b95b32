/*
 * Bundles several small, unrelated implementations behind one class, with the kind byte set at
 * construction steering the shared interface methods. It supplies timestamps, reports profile
 * installer diagnostics to Logcat and builds scheduler settings. Static helpers create a text
 * source from a JSON string and build a straight-line Path. Kind 17 reads the boot-relative clock,
 * kind 4 turns both diagnostic callbacks into no-ops, and other kinds log.
 */
package unnamed;

import android.graphics.Path;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ProfileInstallerHelper implements TimeSource, TextMatcher, InstallDiagnostics, ValueProvider {
    /**
     * Only 17 and 4 change behaviour in the methods here; every other value takes the default
     * branches.
     */
    public final byte kind;

    public ProfileInstallerHelper(byte k) {
        kind = k;
    }

    public static ProfileInstallerHelper instance;

    /**
     * Copies json into a fresh TextBuffer and hands it to SourceFactory with the lenient flag;
     * json.getClass() first makes a null string fail with NullPointerException.
     */
    public static TextSource newSource(String json, boolean lenient) {
        json.getClass();
        SourceReader reader = SourceFactory.defaultReader;
        TextBuffer buffer = new TextBuffer();
        buffer.writeText(json);
        return SourceFactory.create(buffer, lenient);
    }

    /**
     * Returns a new Path holding a single segment from (x1, y1) to (x2, y2).
     */
    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    // Kind 17 reports time since boot, every other kind reports wall-clock time.
    public long getTimestamp() {
        switch (kind) {
            case 17:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    /**
     * Only a type check, so a null text returns false.
     */
    public boolean isStyled(CharSequence text) {
        return text instanceof StyledText;
    }

    private void onReset() {
    }

    private void onEvent(int eventCode, Object extraObject) {
    }

    /**
     * Kind 4 stays silent; all other kinds log a debug line.
     */
    @Override
    public void onCompressedProfile() {
        switch (kind) {
            case 4:
                break;
            default: {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
            }
            break;
        }
    }

    @Override
    public void onInstallResult(int diagnosticCode, Object data) {
        switch (kind) {
            case 4:
                break;
            default: {
                String diagnosticCodeName = "";
                // Codes outside this list, such as 9, keep the blank name and are still logged at
                // debug level.
                switch (diagnosticCode) {
                    case 1:
                        diagnosticCodeName = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        diagnosticCodeName = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        diagnosticCodeName = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        diagnosticCodeName = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        diagnosticCodeName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        diagnosticCodeName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        diagnosticCodeName = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        diagnosticCodeName = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        diagnosticCodeName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        diagnosticCodeName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                }
                // Codes 6, 7 and 8 carry a throwable and are logged as errors.
                if (diagnosticCode == 6
                        || diagnosticCode == 7
                        || diagnosticCode == 8) {
                    // For these codes data must be a Throwable or null, or the cast throws
                    // ClassCastException.
                    Log.e("ProfileInstaller", diagnosticCodeName, (Throwable) data);
                } else {
                    Log.d("ProfileInstaller", diagnosticCodeName);
                }
            }
            break;
        }
    }

    // Builds the scheduling configuration for every event priority.
    @Override
    public Object get() {
        // Kind 19 is not 17, so this clock's getTimestamp returns System.currentTimeMillis().
        ProfileInstallerHelper clock = new ProfileInstallerHelper((byte) 19);
        HashMap configs = new HashMap<>();
        Set noFlags = Collections.EMPTY_SET;
        if (noFlags == null) {
            NullHelper.nullPointer("Null flags");
            return null;
        }
        // Times are in milliseconds: DEFAULT uses 30000 (30 s) and 86400000 (24 h), HIGHEST uses
        // 1000 (1 s) and 24 h, and VERY_LOW uses 24 h for both and carries the DEVICE_IDLE flag.
        configs.put(EventPriority.DEFAULT, new ScheduleConfigValue(30000L, 86400000L, noFlags));
        if (noFlags == null) {
            NullHelper.nullPointer("Null flags");
            return null;
        }
        configs.put(EventPriority.HIGHEST, new ScheduleConfigValue(1000L, 86400000L, noFlags));
        if (noFlags == null) {
            NullHelper.nullPointer("Null flags");
            return null;
        }
        ScheduleFlag[] idleFlags = {ScheduleFlag.DEVICE_IDLE};
        Set idleOnly = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
        if (idleOnly == null) {
            NullHelper.nullPointer("Null flags");
            return null;
        }
        configs.put(EventPriority.VERY_LOW, new ScheduleConfigValue(86400000L, 86400000L, idleOnly));
        // Only three priorities are put above, so if EventPriority has more constants than these,
        // this reports an illegal state and returns null instead of settings.
        if (configs.keySet().size() < EventPriority.values().length) {
            ErrorHelper.illegalState("Not all priorities have been configured");
            return null;
        }
        new HashMap<>();
        return new SchedulerSettings(clock, configs);
    }
}
