package com.lordadex.intercom.telecom;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.util.Log;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CallManager;
import unnamed.SelfManagedConnection;

/**
 * The Telecom service for the app.
 * Creates a {@link SelfManagedConnection} for each incoming or outgoing call.
 */
public final class CallyConnectionService extends ConnectionService {
    public final String logTag = "CallyConnectionService";

    /**
     * A static map of the connections created by this service, keyed by call uuid.
     */
    public static final ConcurrentHashMap pendingConnections = new ConcurrentHashMap<>();

    @Override
    public final Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        // Read call info from the request extras, falling back to the alternative key names
        BaseBundle extras = request != null ? request.getExtras() : null;
        // "uuid" takes priority over "CALL_UUID"; with neither, the empty string keeps the call
        // out of pendingConnections.
        String uuid = extras != null ? (extras.getString("uuid") != null ? extras.getString("uuid") : (extras.getString("CALL_UUID") != null ? extras.getString("CALL_UUID") : "")) : "";
        // Falls back to "Visitor" when neither name key is present or the request has no extras.
        String displayName = extras != null ? (extras.getString("displayName") != null ? extras.getString("displayName") : (extras.getString("CALLER_NAME") != null ? extras.getString("CALLER_NAME") : "Visitor")) : "Visitor";
        // A missing type counts as "video", so video is enabled unless a type is given explicitly.
        String callType = extras != null ? (extras.getString("callType") != null ? extras.getString("callType") : (extras.getString("CALL_TYPE") != null ? extras.getString("CALL_TYPE") : "video")) : "video";
        Log.d(logTag, "onCreateIncomingConnection: uuid=" + uuid + ", displayName=" + displayName + ", callType=" + callType);

        // 1. We create an instance of the Connection object.
        SelfManagedConnection incomingConnection = new SelfManagedConnection(
                Objects.requireNonNull(getApplicationContext()), uuid);

        // 2. We set the initializing state and all relevant parameters for a new call.
        incomingConnection.setInitializing();
        // The display name becomes the address's scheme-specific part, so the address and caller
        // name show the same text.
        incomingConnection.setAddress(Uri.fromParts("android.telecom.extra.INCOMING_CALL_ADDRESS", displayName, null), TelecomManager.PRESENTATION_ALLOWED);
        incomingConnection.setCallerDisplayName(displayName, TelecomManager.PRESENTATION_ALLOWED);

        // 3. We then set the connection as initialized, thereby completing the initialization process.
        incomingConnection.setInitialized();
        incomingConnection.setRinging();
        // Case-sensitive: "VIDEO" or any other value leaves video off.
        if (callType.equals("video")) {
            incomingConnection.setVideoState(VideoProfile.STATE_BIDIRECTIONAL);
        }

        // A repeated uuid replaces the earlier connection in the map.
        if (uuid.length() > 0) {
            pendingConnections.put(uuid, incomingConnection);
        }

        Context applicationContext = CallyConnectionService.this.getApplicationContext();
        // Registered with CallManager even when the uuid is empty and the map skips it.
        CallManager.Companion.getInstance(applicationContext).attachTelecomConnection(incomingConnection);

        return incomingConnection;
    }

    @Override // android.telecom.ConnectionService
    public final void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        BaseBundle extras = request != null ? request.getExtras() : null;
        // Only the "uuid" key is read, so a request carrying only "CALL_UUID" logs an empty uuid.
        String uuid = extras != null ? (extras.getString("uuid") != null ? extras.getString("uuid") : "") : "";
        String logMessage = "onCreateIncomingConnectionFailed - Telecom API rejected call for uuid: " + uuid;
        Log.e(logTag, logMessage);
    }

    @Override
    public final Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        // Read call info from the request extras, falling back to the alternative key names
        BaseBundle extras = request != null ? request.getExtras() : null;
        // Same key precedence and fallbacks as for incoming calls.
        String uuid = extras != null ? (extras.getString("uuid") != null ? extras.getString("uuid") : (extras.getString("CALL_UUID") != null ? extras.getString("CALL_UUID") : "")) : "";
        String displayName = extras != null ? (extras.getString("displayName") != null ? extras.getString("displayName") : (extras.getString("CALLER_NAME") != null ? extras.getString("CALLER_NAME") : "Visitor")) : "Visitor";
        String callType = extras != null ? (extras.getString("callType") != null ? extras.getString("callType") : (extras.getString("CALL_TYPE") != null ? extras.getString("CALL_TYPE") : "video")) : "video";
        Log.d(logTag, "onCreateOutgoingConnection: uuid=" + uuid + ", displayName=" + displayName);

        // 1. We create an instance of the Connection object.
        SelfManagedConnection outgoingConnection = new SelfManagedConnection(
                Objects.requireNonNull(getApplicationContext()), uuid);

        // 2. We set the initializing state and all relevant parameters for a new call.
        outgoingConnection.setInitializing();
        // Uses the same address scheme as incoming calls.
        outgoingConnection.setAddress(Uri.fromParts("android.telecom.extra.INCOMING_CALL_ADDRESS", displayName, null), TelecomManager.PRESENTATION_ALLOWED);
        outgoingConnection.setCallerDisplayName(displayName, TelecomManager.PRESENTATION_ALLOWED);

        // 3. We then set the connection as initialized, thereby completing the initialization process.
        outgoingConnection.setInitialized();
        outgoingConnection.setDialing();
        if (callType.equals("video")) {
            outgoingConnection.setVideoState(VideoProfile.STATE_BIDIRECTIONAL);
        }

        // Same rule as incoming calls: an empty uuid is never stored, and a repeated uuid
        // overwrites.
        if (uuid.length() > 0) {
            pendingConnections.put(uuid, outgoingConnection);
        }

        Context applicationContext = CallyConnectionService.this.getApplicationContext();
        CallManager.Companion.getInstance(applicationContext).attachTelecomConnection(outgoingConnection);

        return outgoingConnection;
    }

    @Override // android.telecom.ConnectionService
    public final void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        BaseBundle extras = request != null ? request.getExtras() : null;
        // Only "uuid" is read here; "CALL_UUID" is ignored.
        String uuid = extras != null ? (extras.getString("uuid") != null ? extras.getString("uuid") : "") : "";
        String logMessage = "onCreateOutgoingConnectionFailed for uuid: " + uuid;
        Log.e(logTag, logMessage);
    }
}
