/*
 * Holds the nine fields of a logged event in final fields, with value equality. equals, hashCode
 * and toString all cover the same nine fields, so two events with equal fields compare equal and
 * hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {
    /**
     * Both time fields and timezoneOffsetSeconds are primitive longs, compared with == in equals.
     */
    public final long eventTimeMs;
    public final Integer eventCode;
    public final ComplianceRecord complianceData;
    public final long eventUptimeMs;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final ConnectionDetails networkConnectionInfo;
    public final ExperimentIdSet experimentIds;

    /**
     * Any object argument may be null; equals, hashCode and toString all handle null fields.
     */
    public LogEvent(long eventTimeMs, Integer eventCode, ComplianceRecord complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, ConnectionDetails networkConnectionInfo, ExperimentIdSet experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares field by field and stops at the first mismatch. A null field matches only null.
        // sourceExtension is compared by content through Arrays.equals, so two distinct arrays
        // with the same bytes are equal.
        if (obj instanceof LogEventBase) {
            LogEventBase base = (LogEventBase) obj;
            LogEvent other = (LogEvent) base;
            if (this.eventTimeMs == other.eventTimeMs && (this.eventCode != null ? this.eventCode.equals(other.eventCode) : other.eventCode == null) && (this.complianceData != null ? this.complianceData.equals(other.complianceData) : other.complianceData == null) && this.eventUptimeMs == other.eventUptimeMs) {
                boolean isLogEvent = base instanceof LogEvent;
                if (Arrays.equals(this.sourceExtension, isLogEvent ? ((LogEvent) base).sourceExtension : other.sourceExtension) && (this.sourceExtensionJsonProto3 != null ? this.sourceExtensionJsonProto3.equals(other.sourceExtensionJsonProto3) : other.sourceExtensionJsonProto3 == null) && this.timezoneOffsetSeconds == other.timezoneOffsetSeconds && (this.networkConnectionInfo != null ? this.networkConnectionInfo.equals(other.networkConnectionInfo) : other.networkConnectionInfo == null)) {
                    ExperimentIdSet ids = this.experimentIds;
                    ExperimentIdSet otherIds = other.experimentIds;
                    if (ids == null ? otherIds == null : ids.equals(otherIds)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long time = this.eventTimeMs;
        // Starts from h = 1000003 and folds each field as h = (h ^ field) * 1000003; the last
        // field is XORed in without a final multiply. A long contributes its high and low 32 bits
        // XORed together, and a null field contributes 0. Example: with eventTimeMs 0, the first
        // step gives (0 ^ 1000003) * 1000003, with int overflow wrapping.
        int hash1 = (((((int) (time ^ (time >>> 32))) ^ 1000003) * 1000003) ^ (this.eventCode == null ? 0 : this.eventCode.hashCode())) * 1000003;
        long uptime = this.eventUptimeMs;
        // sourceExtension is hashed by content with Arrays.hashCode, which matches the
        // Arrays.equals check in equals.
        int hash2 = (((((hash1 ^ (this.complianceData == null ? 0 : this.complianceData.hashCode())) * 1000003) ^ ((int) (uptime ^ (uptime >>> 32)))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003;
        long offset = this.timezoneOffsetSeconds;
        int hash3 = (((((hash2 ^ (this.sourceExtensionJsonProto3 == null ? 0 : this.sourceExtensionJsonProto3.hashCode())) * 1000003) ^ ((int) (offset ^ (offset >>> 32)))) * 1000003) ^ (this.networkConnectionInfo == null ? 0 : this.networkConnectionInfo.hashCode())) * 1000003;
        return hash3 ^ (this.experimentIds == null ? 0 : this.experimentIds.hashCode());
    }

    /**
     * Null fields print as null, and sourceExtension prints its byte values through
     * Arrays.toString rather than the array identity.
     */
    public final String toString() {
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + ", eventCode=" + this.eventCode + ", complianceData=" + String.valueOf(this.complianceData) + ", eventUptimeMs=" + this.eventUptimeMs + ", sourceExtension=" + Arrays.toString(this.sourceExtension) + ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + ", networkConnectionInfo=" + String.valueOf(this.networkConnectionInfo) + ", experimentIds=" + String.valueOf(this.experimentIds) + "}";
    }
}
