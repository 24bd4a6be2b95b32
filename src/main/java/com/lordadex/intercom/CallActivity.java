/*
 * Runs the full-screen call screen. onCreate makes it show over the lock screen and gets the
 * shared CallManager. It then checks microphone permission (and camera permission for video calls)
 * and either calls setupCallUi or launches the permission request. setupCallUi binds the views,
 * adds any local track the primary peer connection is not yet sending, wires the buttons,
 * proximity sensor and audio route, and then passes the launch intent to handleIntentData.
 * handleIntentData, also reached from onNewIntent, copies the caller extras into fields, starts or
 * resumes the call on the CallManager according to its current state, and keeps one Firebase
 * listener on the call's invited_contacts node so onInvitedContactChanged can keep the participant
 * grid in step. onDestroy removes that listener, stops ringback, detaches video sinks and releases
 * the sensor and proximity wake lock.
 */
package com.lordadex.intercom;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.database.Contact;
import com.lordadex.intercom.network.GateItemDto;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpSender;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.CallBackPressedCallback;
import unnamed.CallControlClickListener;
import unnamed.CallActivityTask;
import unnamed.CallDirectionTask;
import unnamed.CallManager;
import unnamed.CallState;
import unnamed.CleanupRunnable;
import unnamed.GateSelectListener;
import unnamed.AppCoroutineTask;
import unnamed.MultiCallback;
import unnamed.MediaEngine;
import unnamed.ParticipantAdapter;
import unnamed.ParticipantItem;
import unnamed.ReleaseTask;
import unnamed.SignalingChildListener;
import unnamed.StartCallTask;
import unnamed.TelecomHelper;
import unnamed.TickRunnable;
import unnamed.UnlockConfirmListener;

/**
 * The activity is itself the proximity SensorEventListener; setupCallUi registers it and onDestroy
 * unregisters it.
 */
public final class CallActivity extends AppCompatActivity implements SensorEventListener {
    public final String TAG = "CallActivity";

    /**
     * Set in onCreate from CallManager.Companion.getInstance; every method below dereferences it
     * without a null check, so none of them may run before onCreate.
     */
    public CallManager callManager;
    /**
     * These view fields are assigned only in setupCallUi and stay null until then.
     * handleIntentData writes to callerNameText, callPurposeText and callTimerText, so it must run
     * after setupCallUi.
     */
    public SurfaceViewRenderer localVideoView;
    public SurfaceViewRenderer remoteVideoView;
    public MaterialCardView localVideoCard;
    public View singleAudioCallerView;
    public TextView callTimerText;
    public TextView callerNameText;
    public TextView callPurposeText;

    /**
     * When non-null, onDestroy removes remoteVideoView from this track's sinks.
     */
    public VideoTrack remoteVideoTrack;
    /**
     * Created lazily by showAudioGroupCall and then reused. A null value means no group grid has
     * been shown yet, and onInvitedContactChanged relies on that to decide whether to build the
     * grid.
     */
    public ParticipantAdapter participantAdapter;
    public AudioManager audioManager;
    /**
     * Ringback generator, created on demand for an outgoing call that starts from IDLE.
     * stopRingback releases it and sets it back to null, so the next outgoing call builds a fresh
     * one.
     */
    public ToneGenerator toneGenerator;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    /**
     * Stays null on devices that do not support PROXIMITY_SCREEN_OFF_WAKE_LOCK, so every use
     * checks for null first.
     */
    public PowerManager.WakeLock proximityWakeLock;
    public boolean isMuted;

    /**
     * Only the value "audio" selects the audio layout; any other value, including the default used
     * when the extra is absent, gets the video layout.
     */
    public String callType = "video";
    /**
     * Formatted as mm:ss for participant tiles; for example, 125 gives 125 / 60 = 2 and 125 % 60 =
     * 5, so "02:05". Zero is taken to mean the timer has not been started yet.
     */
    public int callDurationSeconds = 0;
    public String callerName = "Visitor";
    public String callerPhone = "";
    public String callPurpose = "";
    public String callerPeerId = "";


    /**
     * Bound to the main looper, so pendingAction and CleanupRunnable run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by handleIntentData once the call is CONNECTED, and removed in onDestroy so it cannot
     * run against a destroyed activity.
     */
    public final TickRunnable pendingAction = new TickRunnable(this, (byte) 2);
    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the activity reaches STARTED.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new MultiCallback(this, (byte) 2)
    );

    /**
     * Kept together with invitesRef, so at most one invited_contacts listener is attached by this
     * activity at a time.
     */
    public SignalingChildListener invitesListener;

    /** Where invitesListener was added, so a new intent's listener replaces it there. */
    public DatabaseReference invitesRef;

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead of
     * stacking a new one. The NAVIGATE_TO extra names the screen it should open, and finish()
     * removes this call screen.
     */
    public final void navigateToDashboard() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NAVIGATE_TO", "DASHBOARD");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Preconditions are that setupCallUi has bound the views and onCreate has set callManager. It
     * runs at the end of setupCallUi and again for each intent delivered through onNewIntent.
     */
    public final void handleIntentData(Intent intent) {
        String uuid = intent.getStringExtra("CALL_UUID");
        // A missing CALL_UUID becomes "". In that case no call is set up on the manager and no
        // Firebase listener is attached, but startCallService below still runs.
        String uuidVal = uuid != null ? uuid : "";
        String callerNameStr = intent.getStringExtra("CALLER_NAME");
        String name = callerNameStr != null ? callerNameStr : "Visitor";
        callerName = name;
        String phone = intent.getStringExtra("CALLER_PHONE");
        callerPhone = phone != null ? phone : "";
        String purposeStr = intent.getStringExtra("CALL_PURPOSE");
        // CALL_PURPOSE wins; CALLER_PURPOSE is read only when the first extra is absent.
        String purpose = purposeStr != null ? purposeStr : intent.getStringExtra("CALLER_PURPOSE");
        callPurpose = purpose != null ? purpose : "";
        String peerIdExtra = intent.getStringExtra("CALLER_PEER_ID");
        callerPeerId = peerIdExtra != null ? peerIdExtra : "";
        String typeExtra = intent.getStringExtra("CALL_TYPE");
        callType = typeExtra != null ? typeExtra : "video";
        boolean isOutgoing = intent.getBooleanExtra("IS_OUTGOING", false);

        Log.d(TAG, "handleIntentData: isOutgoing=" + isOutgoing + ", purpose=" + callPurpose);

        callerNameText.setText(name);

        // With a purpose the label shows "Purpose: …". An outgoing call without a purpose shows
        // "Intercom Call". Otherwise the label's visibility is left as it was.
        if (callPurpose.length() > 0) {
            callPurposeText.setText("Purpose: " + callPurpose);
            callPurposeText.setVisibility(View.VISIBLE);
        } else if (isOutgoing) {
            callPurposeText.setText("Intercom Call");
            callPurposeText.setVisibility(View.VISIBLE);
        }

        // Launched on the activity's lifecycle scope, so the task is cancelled when the activity
        // is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallDirectionTask(isOutgoing, this, null));

        // The call manager's state picks the path. IDLE sets up and starts a new call, CONNECTING
        // starts the pending call again, and CONNECTED only stops ringback and starts the timer.
        // Any other state does nothing here.
        if (callManager.callState.getValue() == CallState.IDLE) {
            if (isOutgoing) {
                try {
                    // An existing generator is reused. The tone plays on the voice-call stream at
                    // volume 60 out of 100.
                    if (toneGenerator == null) {
                        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60);
                    }
                    toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to start ringback", e);
                }
            }
            CallManager call = callManager;
            String peerId = callerPeerId;
            String callerNumber = callerPhone;
            String purposeText = callPurpose;
            String mediaType = callType;
            Context context = call.context;
            MutableStateFlow state = call.callState;

            // Leaving this block early still starts the call service below.
            startCall:
            if (uuidVal.length() != 0) {
                // The state is read again here. An active call with the same id is left untouched,
                // while an active call with a different id is ended before the new one takes over.
                if (state.getValue() != CallState.IDLE && state.getValue() != CallState.CONNECTING) {
                    if (Objects.equals(call.callId, uuidVal)) {
                        break startCall;
                    }
                    call.endCall(null, false);
                }

                // CONNECTING is set before the fields are filled, so a second handleIntentData
                // arriving now takes the CONNECTING branch instead of starting over.
                state.setValue(CallState.CONNECTING);

                call.callId = uuidVal;
                call.callCategory = peerId;
                // An empty CALLER_NAME extra arrives as "" rather than null, so it is mapped to
                // "Visitor" here as well.
                call.callerName = name.length() == 0 ? "Visitor" : name;
                call.callerNumber = callerNumber;
                call.callPurpose = purposeText;
                call.mediaType = mediaType;
                call.isOutgoing = isOutgoing;
                call.callStartTime = 0L;

                // The tel URI is never built with an empty number: an empty phone becomes
                // "tel:Visitor".
                String rawNumber = callerNumber.length() == 0 ? "Visitor" : callerNumber;
                Uri uri = Uri.fromParts("tel", rawNumber, null);

                Bundle bundle = new Bundle();
                bundle.putString("uuid", uuidVal);
                bundle.putString("displayName", name);
                bundle.putString("callType", mediaType);

                // Only outgoing calls go through TelecomHelper.startCall.
                if (isOutgoing) {
                    try {
                        TelecomHelper.startCall(context, uri, bundle);
                    } catch (SecurityException e) {
                        Log.e("VoxaCallManager", "Telecom SecurityException on start call (user busy or restricted): " + e.getMessage());
                        call.endCall(uuidVal, true);
                        break startCall;
                    } catch (IllegalStateException e) {
                        Log.e("VoxaCallManager", "Telecom IllegalStateException on start call (ongoing call conflict): " + e.getMessage());
                        call.endCall(uuidVal, true);
                        break startCall;
                    } catch (Exception e) {
                        Log.w("VoxaCallManager", "TelecomHelper warning (bypassed): " + e.getMessage());
                    }
                }

                // Per-call negotiation state (remote SDP, queued ICE candidates, candidate dedupe
                // keys, retry and reconnect flags) is cleared so nothing from a previous call
                // reaches this one. The reset has to happen before StartCallTask is launched.
                call.sdpApplied = false;
                call.remoteSdp = "";
                call.connectedOnce = false;
                call.retryCount = 0;
                call.reconnectPending = false;
                call.queuedIceCandidates.clear();
                call.processedCandidateKeys.clear();
                call.iceConnectionState.setValue(null);

                // A failure in the wake lock, engine initialization or launching the start task ends the
                // call instead of leaving it stuck in CONNECTING.
                try {
                    // The order is wake lock, then engine initialization for the media type, then
                    // the start task. The task runs on the manager's own scope, not on the
                    // activity's lifecycle scope.
                    call.acquireWakeLock();
                    MediaEngine.initialize(context, mediaType);
                    BuildersKt.launch(call.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCallTask(call, uuidVal, isOutgoing, null));
                } catch (Exception e) {
                    Log.e("VoxaCallManager", "  [Flow] -> Initialization failed: " + e.getMessage());
                    call.endCall(null, true);
                }
            }

            // Reached on every IDLE path, including when the block above was left early, so the
            // call service is always started with the current extras.
            CallManager.Companion.startCallService(this, uuidVal, name, callerPhone, callPurpose, callerPeerId, callType, isOutgoing, false);
        } else {
            if (callManager.callState.getValue() == CallState.CONNECTING) {
                // A call still in CONNECTING is started again, and the service gets the extras of
                // this intent.
                callManager.startCall();
                CallManager.Companion.startCallService(this, uuidVal, name, callerPhone, callPurpose, callerPeerId, callType, isOutgoing, false);
            } else if (callManager.callState.getValue() == CallState.CONNECTED) {
                stopRingback();
                // The timer runnable is posted only while the count is still zero. Posting the
                // same Runnable again would queue a second copy of it.
                if (callDurationSeconds == 0) {
                    mainHandler.post(pendingAction);
                }
            }
        }


        // CallActivityTask variant 0 is launched again for every intent, on the lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallActivityTask(this, null, (byte) 0));

        if (uuidVal.length() > 0) {
            DatabaseReference root = FirebaseDatabase.getInstance("https://voxa-realtime.example").getReference();
            DatabaseReference invitedRef = root.child("calls").child(uuidVal).child("invited_contacts");
            SignalingChildListener childListener = new SignalingChildListener(this, (byte) 0);
            // The previous listener is removed from the node it was added to before the new one is
            // attached. Without this, repeated intents would stack listeners. invitesRef is
            // assigned together with invitesListener, so it is non-null whenever the listener is.
            if (invitesListener != null) {
                invitesRef.removeEventListener(invitesListener);
            }
            invitedRef.addChildEventListener(childListener);
            invitesListener = childListener;
            invitesRef = invitedRef;
        }


        // setOnClickListener replaces any earlier listener, so repeated intents leave exactly one
        // on the unlock button.
        findViewById(R.id.btnUnlockGate).setOnClickListener(new CallControlClickListener(this, (byte) 2));

        if (isOutgoing) {
            // Outgoing calls show "Connecting..." in the timer field until something else
            // overwrites it.
            callTimerText.setText("Connecting...");
        }
    }

    /**
     * Handles one child of invited_contacts. The child's key is the peer id, and its status and
     * name children drive the update. Terminal statuses drop the peer, "connected" adds or
     * refreshes its tile, and any other status is ignored.
     */
    public final void onInvitedContactChanged(DataSnapshot dataSnapshot) {
        String peerId = dataSnapshot.getKey();
        if (peerId == null) return;

        String status = dataSnapshot.child("status").getValue(String.class);
        // A missing status becomes "", which falls to the default case.
        String statusVal = status != null ? status : "";
        String contactName = dataSnapshot.child("name").getValue(String.class);
        // Without a name child, the tile is labeled with the peer id.
        String contactNameVal = contactName != null ? contactName : peerId;
        // The status is lowercased with Locale.ROOT, so "Declined" and "DECLINED" both match
        // "declined" regardless of the device language.
        String normalizedStatus = statusVal.toLowerCase(Locale.ROOT);
        switch (normalizedStatus) {
            case "missed":
            case "rejected":
            case "left":
            case "ended":
            case "declined": {
                Log.d(TAG, "Invited contact " + peerId + " status changed to " + statusVal + ". Cleaning up connection.");
                CallManager manager = callManager;
                // The peer connection is closed before the tile is removed; the tile removal is
                // skipped when no grid exists.
                manager.closePeerConnection(peerId);
                ParticipantAdapter adapter = participantAdapter;
                if (adapter != null) {
                    adapter.removeParticipant(peerId);
                }
                break;
            }
            case "connected": {
                Log.d(TAG, "Invited contact " + peerId + " connected!");
                // The invitee's tile shows the elapsed call time at the moment it connected; for
                // example, 61 seconds gives "01:01".
                int minutes = callDurationSeconds / 60;
                int seconds = callDurationSeconds % 60;
                String timerString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                // A group call started from the Contacts tab shows no grid until an invitee connects.
                if (participantAdapter == null) showAudioGroupCall(new ArrayList<>());

                ParticipantAdapter adapter = participantAdapter;
                // A non-null name means the adapter already has a tile for this peer, so that tile
                // is updated instead of adding another.
                String existingName = adapter != null ? adapter.findName(peerId) : null;

                if (existingName != null) {
                    if (adapter != null) {
                        List<ParticipantItem> list = adapter.items;
                        // Find the entry for this peer, ignoring the "cally_" prefix and case.
                        int index = 0;
                        Iterator<ParticipantItem> iter = list.iterator();
                        while (true) {
                            if (!iter.hasNext()) {
                                index = -1;
                                break;
                            }
                            String itemPeerId = iter.next().peerId;
                            // For example, an item id "cally_AB12" matches a peer id "ab12". If
                            // nothing matches, index stays -1 and the tile is left unchanged.
                            if (Objects.equals(itemPeerId, peerId) || StringsKt.equals(itemPeerId, peerId, true)
                                    || StringsKt.removePrefix(itemPeerId, "cally_").equalsIgnoreCase(StringsKt.removePrefix(peerId, "cally_"))) {
                                break;
                            }
                            index++;
                        }

                        if (index != -1) {
                            ParticipantItem oldItem = list.get(index);
                            // A new ParticipantItem replaces the old one with the same id, name
                            // and connecting flag but the new timer. notifyItemChanged redraws
                            // only that row.
                            list.set(index, new ParticipantItem(oldItem.peerId, oldItem.name, timerString, oldItem.connecting));
                            adapter.notifyItemChanged(index);
                        }
                    }
                } else if (adapter != null) {
                    // An invitee seen for the first time gets a tile that is already marked as not
                    // connecting.
                    adapter.addParticipant(new ParticipantItem(peerId, contactNameVal, timerString, false));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * On API 31 and later the speaker counts as on only when the communication device is the
     * built-in speaker. Older versions, or a failure in that lookup, fall back to
     * isSpeakerphoneOn.
     */
    public final boolean isSpeakerOn() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AudioDeviceInfo communicationDevice = audioManager.getCommunicationDevice();
                return communicationDevice != null && communicationDevice.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
            }
            return audioManager.isSpeakerphoneOn();
        } catch (Exception e) {
            return audioManager.isSpeakerphoneOn();
        }
    }

    /**
     * The isHeld check matters because releasing a wake lock that is not held throws a
     * RuntimeException.
     */
    public final void releaseProximityLock() {
        PowerManager.WakeLock wakeLock = proximityWakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Called from onCreate once the needed permissions are already granted. It binds the views
     * first, because handleIntentData at its end depends on them.
     */
    public final void setupCallUi() {
        String typeStr = callType;
        localVideoView = findViewById(R.id.localVideoView);
        remoteVideoView = findViewById(R.id.remoteVideoView);
        localVideoCard = findViewById(R.id.cvLocalVideo);
        singleAudioCallerView = findViewById(R.id.llSingleAudioCaller);
        callTimerText = findViewById(R.id.tvCallTimer);
        callerNameText = findViewById(R.id.tvActiveCallName);
        callPurposeText = findViewById(R.id.tvActiveCallPurpose);

        // The media engine is initialized here only when it has no factory yet, using this
        // screen's call type.
        if (MediaEngine.factory == null) {
            MediaEngine.initialize(this, typeStr);
        }

        // With no primary connection yet, no tracks are added here.
        PeerConnection peerConnection = callManager.getPrimaryConnection();
        if (peerConnection != null) {
            Iterable<RtpSender> senders = peerConnection.getSenders();
            boolean hasAudio = false;
            boolean hasVideo = false;
            // A sender whose track is null counts as neither audio nor video.
            for (RtpSender sender : senders) {
                MediaStreamTrack sTrack = sender.track();
                if (Objects.equals(sTrack != null ? sTrack.kind() : null, "audio")) {
                    hasAudio = true;
                }
                MediaStreamTrack sTrackVideo = sender.track();
                if (Objects.equals(sTrackVideo != null ? sTrackVideo.kind() : null, "video")) {
                    hasVideo = true;
                }
            }

            AudioTrack audioTrack = MediaEngine.localAudioTrack;
            if (!hasAudio && audioTrack != null) {
                // Tracks are added only for kinds that are not already being sent. This avoids a
                // duplicate sender when the screen is rebuilt during a live call. Both tracks
                // share one stream id.
                peerConnection.addTrack(audioTrack, CollectionsKt.listOf("voxa_stream"));
            }

            VideoTrack videoTrack = MediaEngine.localVideoTrack;
            if (!hasVideo && videoTrack != null) {
                peerConnection.addTrack(videoTrack, CollectionsKt.listOf("voxa_stream"));
            }
        }

        // For audio calls the video surfaces and the video toggle are hidden, and any local video
        // track is disabled so it sends no frames.
        if (Objects.equals(typeStr, "audio")) {
            localVideoView.setVisibility(View.GONE);
            remoteVideoView.setVisibility(View.GONE);
            localVideoCard.setVisibility(View.GONE);

            View toggleVideoButton = findViewById(R.id.btnToggleVideo);
            if (toggleVideoButton != null) {
                toggleVideoButton.setVisibility(View.GONE);
            }

            VideoTrack localVideoTrack = MediaEngine.localVideoTrack;
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(false);
            }
        } else {
            // The renderers share the engine's EGL context when there is one; otherwise a new
            // EglBase is created just for them.
            EglBase eglBase = MediaEngine.eglBase;
            EglBase.Context eglContext = eglBase != null ? eglBase.getEglBaseContext() : null;
            if (eglContext == null) {
                EglBase tempEgl = EglBase.create();
                eglContext = tempEgl.getEglBaseContext();
            }

            // The local preview is mirrored and drawn as a media overlay so it sits above the
            // remote surface. A failure here is logged, and the rest of setup still runs.
            try {
                localVideoView.init(eglContext, null);
                localVideoView.setMirror(true);
                localVideoView.setZOrderMediaOverlay(true);

                localVideoCard.setVisibility(View.VISIBLE);

                remoteVideoView.init(eglContext, null);
                remoteVideoView.setEnableHardwareScaler(true);


                VideoTrack localVideoTrack = MediaEngine.localVideoTrack;
                if (localVideoTrack != null) {
                    localVideoTrack.addSink(localVideoView);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error initializing SurfaceViewRenderers", e);
            }
        }


        // Each button gets a CallControlClickListener built with this activity and its own byte.
        // Together with the unlock button in handleIntentData, the bytes 0 to 7 are used once
        // each. These four buttons are not null-checked, so the layout must contain them.
        findViewById(R.id.btnEndCall).setOnClickListener(new CallControlClickListener(this, (byte) 3));
        ((ImageView) findViewById(R.id.btnMuteMic)).setOnClickListener(new CallControlClickListener(this, (byte) 4));
        ((ImageView) findViewById(R.id.btnToggleSpeaker)).setOnClickListener(new CallControlClickListener(this, (byte) 5));
        ((ImageView) findViewById(R.id.btnToggleVideo)).setOnClickListener(new CallControlClickListener(this, (byte) 6));



        // Back, text-message and add-call buttons are optional in the layout, so each is
        // null-checked before wiring.
        View backButton = findViewById(R.id.btnBackCall);
        if (backButton != null) {
            backButton.setOnClickListener(new CallControlClickListener(this, (byte) 7));
        }


        View textMessageButton = findViewById(R.id.btnTextMessage);
        if (textMessageButton != null) {
            textMessageButton.setOnClickListener(new CallControlClickListener(this, (byte) 0));
        }

        View addCallButton = findViewById(R.id.btnAddCall);
        if (addCallButton != null) {
            addCallButton.setOnClickListener(new CallControlClickListener(this, (byte) 1));
        }


        // The "sensor" string equals Context.SENSOR_SERVICE. getDefaultSensor returns null on
        // devices without a proximity sensor.
        sensorManager = (SensorManager) getSystemService("sensor");
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The proximity screen-off wake lock is created only on devices that support it.
        PowerManager powerManager = (PowerManager) getSystemService("power");
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Voxa:Proximity");
        }

        // Video calls start on the speaker and audio calls on the earpiece. The icon and alpha
        // (255 for active, 160 for dimmed) reflect that choice.
        boolean isSpeaker = Objects.equals(typeStr, "video");

        CallManager manager = callManager;
        manager.setAudioRoute(isSpeaker);

        ImageView speakerButton = (ImageView) findViewById(R.id.btnToggleSpeaker);
        int speakerResId = isSpeaker ? R.drawable.ic_speaker_active : R.drawable.ic_speaker_inactive;
        speakerButton.setImageResource(speakerResId);
        int alpha = isSpeaker ? 255 : 160;
        speakerButton.setImageAlpha(alpha);

        Sensor proximity = proximitySensor;
        // The listener is registered only when a proximity sensor exists.
        if (proximity != null) {
            // Readings are handled in onSensorChanged.
            sensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }


        // Three lifecycle-scoped tasks are launched here, variants 1, 3 and 2 in that order; all
        // of them end with the activity's lifecycle.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallActivityTask(this, null, (byte) 1));


        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallActivityTask(this, null, (byte) 3));

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallActivityTask(this, null, (byte) 2));

        // Handled last, because it needs the bound views and the wired controls.
        Intent intent = getIntent();
        handleIntentData(intent);
    }

    /**
     * Unlock asks for confirmation first. The positive button's listener gets the target peer,
     * gate id and gate name, while Cancel has no listener and only dismisses the dialog.
     */
    public final void showUnlockConfirmation(String gateName, String targetPeerId, String gateId) {
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Unlock Confirmation")
                .setMessage("Are you sure you want to unlock '" + gateName + "'?")
                .setPositiveButton("Unlock Gate", new UnlockConfirmListener(this, targetPeerId, gateId, gateName))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The names are added in the same order as gates, so the index the dialog reports lines up
     * with the gates list handed to GateSelectListener. An empty list gives a dialog with only
     * Cancel.
     */
    public final void showGateSelection(String residentPeerId, List<GateItemDto> gates) {
        ArrayList<String> array = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gates, 10));
        Iterator iter = gates.iterator();
        while (iter.hasNext()) {
            GateItemDto gate = (GateItemDto) iter.next();
            array.add(gate.getName());
        }
        String[] items = array.toArray(new String[0]);
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                .setTitle("Select Gate to Unlock")
                .setItems(items, new GateSelectListener(gates, this, residentPeerId))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Can be called repeatedly: after the first call the field is null and nothing happens.
     * Exceptions are swallowed so teardown and state changes carry on.
     */
    public final void stopRingback() {
        try {
            ToneGenerator tone = toneGenerator;
            if (tone != null) {
                tone.stopTone();
            }
            ToneGenerator generator = toneGenerator;
            if (generator != null) {
                generator.release();
            }
            toneGenerator = null;
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Required by SensorEventListener; changes in accuracy are not used.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // From API 27 the activity's own show-when-locked and turn-screen-on methods are used;
        // older versions set the equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            ((KeyguardManager) getSystemService("keyguard")).requestDismissKeyguard(this, null);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Keeps the screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        androidx.activity.OnBackPressedCallback backCallback = new CallBackPressedCallback(this, (byte) 1);
        // The back callback is tied to this activity's lifecycle, so it stops receiving back
        // presses once the activity is destroyed.
        dispatcher.addCallback(this, backCallback);

        // The volume keys change call volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        callManager = CallManager.Companion.getInstance(this);

        audioManager = (AudioManager) getSystemService("audio");

        // callType is set here, before setupCallUi, because setupCallUi reads it to pick the
        // layout and the audio route.
        String typeStr = getIntent().getStringExtra("CALL_TYPE");
        callType = typeStr != null ? typeStr : "video";

        // An audio call goes ahead with only RECORD_AUDIO; a video call needs both permissions.
        // Either way, the request asks for both CAMERA and RECORD_AUDIO.
        int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        boolean isAudioGranted = permissionCheck == PackageManager.PERMISSION_GRANTED;

        if (Objects.equals(typeStr, "audio")) {
            if (isAudioGranted) {
                setupCallUi();
            } else {
                permissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
            }
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            boolean isCameraGranted = cameraPermission == PackageManager.PERMISSION_GRANTED;
            if (isCameraGranted && isAudioGranted) {
                setupCallUi();
            } else {
                permissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
            }
        }
    }

    @Override
    public final void onDestroy() {
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(this);
        BuildersKt.launch(lifecycleScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ReleaseTask(this, null));
        SignalingChildListener childListener = invitesListener;
        // The invited_contacts node is rebuilt from the manager's current call id, and removal is
        // skipped when that id is empty.
        if (childListener != null) {
            CallManager manager = callManager;
            String currentUuid = manager.callId;
            if (currentUuid.length() > 0) {
                DatabaseReference root = FirebaseDatabase.getInstance("https://voxa-realtime.example").getReference();
                DatabaseReference invitedRef = root.child("calls").child(currentUuid).child("invited_contacts");
                invitedRef.removeEventListener(childListener);
            }
        }

        // The pending tick is removed so it cannot run after destruction.
        mainHandler.removeCallbacks(pendingAction);
        stopRingback();

        // Sinks are detached before the renderers are cleared and hidden. If setupCallUi never
        // ran, the view fields are null and the resulting exception is swallowed.
        try {
            VideoTrack localVideoTrack = MediaEngine.localVideoTrack;
            if (localVideoTrack != null) {
                localVideoTrack.removeSink(localVideoView);
            }
            VideoTrack remoteTrack = remoteVideoTrack;
            if (remoteTrack != null) {
                remoteTrack.removeSink(remoteVideoView);
            }
            localVideoView.clearImage();
            remoteVideoView.clearImage();
            localVideoView.setVisibility(View.GONE);
            remoteVideoView.setVisibility(View.GONE);
        } catch (Exception e) {
            // Ignore
        }

        try {
            // The CleanupRunnable is posted, so it runs on the main thread after onDestroy has
            // returned.
            mainHandler.post(new CleanupRunnable(this, (byte) 0));
        } catch (Exception e) {
            // Ignore
        }

        // The sensor manager is only set once the call UI was set up.
        SensorManager sensors = sensorManager;
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        // The proximity lock is released so the screen is not left switched off after the call
        // screen closes.
        releaseProximityLock();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see the new extras. handleIntentData
        // then runs the whole intent flow again.
        setIntent(intent);
        handleIntentData(intent);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event != null) {
            Sensor sensor = event.sensor;
            if (sensor != null && sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Readings are acted on only when the audio is not on the speaker.
                if (!isSpeakerOn()) {
                    float distance = event.values[0];
                    Sensor proximity = proximitySensor;
                    float maxRange = proximity != null ? proximity.getMaximumRange() : 5.0F;
                    // A reading below the sensor's maximum range counts as near. For example, with
                    // a maximum of 5.0, a reading of 0.0 acquires the lock and a reading of 5.0
                    // releases it. When no sensor field is set, 5.0 is used as the maximum.
                    if (distance < maxRange) {
                        PowerManager.WakeLock wakeLock = proximityWakeLock;
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            PowerManager.WakeLock lock = proximityWakeLock;
                            if (lock != null) {
                                // The 600000 ms timeout (ten minutes) lets the lock release itself
                                // if no far reading ever arrives.
                                lock.acquire(600000L);
                            }
                        }
                    } else {
                        releaseProximityLock();
                    }
                }
            }
        }
    }

    /**
     * Swaps the single-caller view for a two-column grid and builds the adapter only once. It then
     * adds a tile for the caller and a "Connecting..." tile for each contact.
     * onInvitedContactChanged calls it with an empty list just to bring up the grid.
     */
    public final void showAudioGroupCall(List<Contact> contacts) {
        View singleCaller = findViewById(R.id.llSingleAudioCaller);
        RecyclerView recyclerView = findViewById(R.id.rvAudioGroupList);
        if (singleCaller != null) {
            singleCaller.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (participantAdapter == null) {
            participantAdapter = new ParticipantAdapter();
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            }
            if (recyclerView != null) {
                recyclerView.setAdapter(participantAdapter);
            }
        }


        // An empty caller name is shown as "Intercom Caller".
        String displayName = callerName.length() == 0 ? "Intercom Caller" : callerName;

        // The caller's tile is keyed by the peer id, or by the phone number when there is no peer
        // id. If both are empty, no caller tile is added.
        String callerId = callerPeerId.length() == 0 ? callerPhone : callerPeerId;
        if (callerId.length() > 0) {
            int minutes = callDurationSeconds / 60;
            int seconds = callDurationSeconds % 60;
            String timerString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            ParticipantAdapter adapter = participantAdapter;
            if (adapter != null) {
                adapter.addParticipant(new ParticipantItem(callerId, displayName, timerString, false));
            }
        }

        CallManager manager = callManager;
        String currentUuid = manager.callId;
        Iterator iter = contacts.iterator();
        while (iter.hasNext()) {
            Contact contact = (Contact) iter.next();
            ParticipantAdapter adapter = participantAdapter;
            if (adapter != null) {
                adapter.addParticipant(new ParticipantItem(contact.getPeerId(), contact.getName(), "Connecting...", true));
            }
            // One lifecycle-scoped task is launched per contact, given the contact and the call id
            // read once before the loop.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppCoroutineTask(this, contact, currentUuid, null, (byte) 1));
        }
    }
}
