/*
 * Handles clicks on the call screen's controls, with one listener class serving every control and
 * the action byte choosing the behaviour. The behaviours are in-call chat, a group call picker
 * sheet, a peer task, hang-up, microphone, speaker, camera, and back or close. Each branch reads
 * and changes state held on the CallActivity, such as its call manager, audio manager, local video
 * card and caller IDs, plus the local audio and video tracks kept on MediaEngine. Branches that
 * change the clicked view cast it to ImageView, so those listeners must sit on image views.
 * Coroutine work runs in the activity's lifecycle scope and is cancelled when the activity is
 * destroyed.
 */
package unnamed;

import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.CallActivity;
import com.lordadex.intercom.ChatActivity;
import com.lordadex.intercom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.webrtc.MediaStreamTrack;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CallControlClickListener implements View.OnClickListener {
    /**
     * Values 0 to 6 pick a control; any other value takes the back or close branch.
     */
    public final byte action;
    /**
     * Supplies all the call state the branches read and change.
     */
    public final CallActivity callActivity;

    public CallControlClickListener(CallActivity callActivity, byte action) {
        this.action = action;
        this.callActivity = callActivity;
    }

    @Override
    public final void onClick(View view) {
        final CallActivity callActivity = this.callActivity;

        int alpha;
        // action selects which call control this listener serves
        switch (action) {
            case 0:
                // Prefers the peer ID and falls back to the phone number; chat is refused only
                // when both are empty.
                String targetPeerId = callActivity.callerPeerId;
                if (targetPeerId.length() == 0) {
                    targetPeerId = callActivity.callerPhone;
                }
                if (targetPeerId.length() == 0) {
                    Toast.makeText(callActivity, "Target contact ID missing for in-call chat", Toast.LENGTH_SHORT).show();
                } else {
                    // An exception from starting the chat screen is logged and shown as a toast
                    // instead of ending the call screen.
                    try {
                        Intent intent = new Intent(callActivity, ChatActivity.class);
                        intent.putExtra("TARGET_PEER_ID", targetPeerId);
                        intent.putExtra("TARGET_NAME", callActivity.callerName);
                        callActivity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("CallActivity", "Failed to launch ChatActivity", e);
                        Toast.makeText(callActivity, "Unable to launch chat screen", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                // A fresh bottom sheet and adapter are built on each click; nothing from an
                // earlier sheet is reused.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(callActivity);
                View dialogView = callActivity.getLayoutInflater().inflate(R.layout.dialog_group_call_select, null);
                bottomSheetDialog.setContentView(dialogView);
                TextView selectionCountText = (TextView) dialogView.findViewById(R.id.tvSelectionCount);
                TextInputEditText searchField = (TextInputEditText) dialogView.findViewById(R.id.etSearchContact);
                MaterialButton selectAllButton = (MaterialButton) dialogView.findViewById(R.id.btnSelectAll);
                MaterialButton clearAllButton = (MaterialButton) dialogView.findViewById(R.id.btnClearAll);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rvGroupContacts);
                MaterialButton cancelButton = (MaterialButton) dialogView.findViewById(R.id.btnCancelGroup);
                MaterialButton startGroupCallButton = (MaterialButton) dialogView.findViewById(R.id.btnStartGroupCall);
                recyclerView.setLayoutManager(new LinearLayoutManager(callActivity));
                // Video calls allow 3 selections with a cap of 5, and every other call type allows
                // 48 and 50. A video call therefore opens showing "0 / 3 Selected (Max 5 for
                // Video)".
                int selectionLimit = Intrinsics.areEqual(callActivity.callType, "video") ? 3 : 48;
                int maxParticipants = Intrinsics.areEqual(callActivity.callType, "video") ? 5 : 50;
                String callKindLabel = Intrinsics.areEqual(callActivity.callType, "video") ? "Video" : "Voice";
                if (selectionCountText != null) {
                    selectionCountText.setText("0 / " + selectionLimit + " Selected (Max " + maxParticipants + " for " + callKindLabel + ")");
                }
                // Ref holders are handed to the listeners below so they all share one selection
                // holder and one adapter holder. The selection starts as an empty set.
                Ref.ObjectRef selectedContacts = new Ref.ObjectRef();
                selectedContacts.element = SetsKt.emptySet();
                Ref.ObjectRef adapterRef = new Ref.ObjectRef();
                SelectableContactAdapter selectableContactAdapter = new SelectableContactAdapter(selectionLimit, new SelectionCountListener(selectedContacts, selectionCountText, selectionLimit, maxParticipants, callKindLabel, startGroupCallButton));
                adapterRef.element = selectableContactAdapter;
                recyclerView.setAdapter(selectableContactAdapter);
                // Launched after the adapter is stored, so the coroutine's holder already contains
                // it.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(callActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomCoroutine(callActivity, adapterRef, null));
                // findViewById may return null if the layout lacks an ID, so each wiring step is
                // guarded.
                if (searchField != null) {
                    searchField.addTextChangedListener(new SearchTextWatcher(adapterRef, (byte) 0));
                }
                if (selectAllButton != null) {
                    selectAllButton.setOnClickListener(new SelectionClickListener(adapterRef, (byte) 0));
                }
                if (clearAllButton != null) {
                    clearAllButton.setOnClickListener(new SelectionClickListener(adapterRef, (byte) 1));
                }
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(new DismissClickListener(bottomSheetDialog, (byte) 0));
                }
                if (startGroupCallButton != null) {
                    startGroupCallButton.setOnClickListener(new ActionClickListener(selectedContacts, callActivity, bottomSheetDialog, (byte) 0));
                }
                bottomSheetDialog.show();
                break;
            case 2:
                // Passes the caller peer ID as it stands, without the empty check that the chat
                // branch makes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(callActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(callActivity.callerPeerId, callActivity, null));
                break;
            case 3:
                // Calls longer than 30 seconds trigger onLongCallEnded before teardown; a call of
                // exactly 30 seconds does not.
                if (callActivity.callDurationSeconds > 30) {
                    ActivityUtils.onLongCallEnded(callActivity);
                }
                CallManager callManager = callActivity.callManager;
                if (callManager != null) {
                    // The call is ended before navigating away from the screen.
                    callManager.endCall(null, true);
                    callActivity.navigateToDashboard();
                    break;
                } else {
                    // Kotlin lateinit access check: an unset callManager throws here instead of
                    // ending the call.
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
            case 4:
                MediaStreamTrack localAudioTrack = MediaEngine.localAudioTrack;
                // With no local audio track the mic counts as enabled, so a click takes the mute
                // path and only changes the icon and toast.
                boolean micEnabled = localAudioTrack != null ? localAudioTrack.enabled() : true;
                boolean nextMicEnabled = !micEnabled;
                if (localAudioTrack != null) {
                    alpha = 255;
                    localAudioTrack.setEnabled(nextMicEnabled);
                } else {
                    alpha = 255;
                }
                // Unmuting also clears the system microphone mute through AudioManager; muting
                // relies on disabling the track alone.
                if (!micEnabled) {
                    AudioManager audioManager = callActivity.audioManager;
                    if (audioManager != null) {
                        audioManager.setMicrophoneMute(false);
                        ((ImageView) view).setImageResource(R.drawable.ic_mic_active);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                        throw null;
                    }
                } else {
                    ((ImageView) view).setImageResource(R.drawable.ic_mic_inactive);
                }
                ((ImageView) view).setImageAlpha(!micEnabled ? alpha : 160);
                // Toast text reports the new state, the opposite of micEnabled; an alpha of 255
                // marks the mic live and 160 marks it muted.
                Toast.makeText(callActivity, !micEnabled ? "Microphone Unmuted" : "Microphone Muted", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                boolean speakerOn = callActivity.isSpeakerOn();
                // Speaker state is read from the activity, while the route change goes through the
                // call manager.
                boolean nextSpeaker = !speakerOn;
                CallManager manager = callActivity.callManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
                manager.setAudioRoute(nextSpeaker);
                // Turning the speaker on releases the proximity lock; turning it off leaves the
                // lock alone.
                if (!speakerOn) {
                    ((ImageView) view).setImageResource(R.drawable.ic_speaker_active);
                    callActivity.releaseProximityLock();
                } else {
                    ((ImageView) view).setImageResource(R.drawable.ic_speaker_inactive);
                }
                ((ImageView) view).setImageAlpha(!speakerOn ? 255 : 160);
                Toast.makeText(callActivity, !speakerOn ? "Speakerphone ON" : "Speakerphone OFF", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                MediaStreamTrack localVideoTrack = MediaEngine.localVideoTrack;
                if (localVideoTrack != null) {
                    boolean currentlyEnabled = localVideoTrack.enabled();
                    // Alpha 100 marks the camera off and 255 marks it on; the local preview card
                    // is visible only while the track is enabled.
                    localVideoTrack.setEnabled(!currentlyEnabled);
                    ((ImageView) view).setImageAlpha(currentlyEnabled ? 100 : 255);
                    View localVideoCard = callActivity.localVideoCard;
                    if (localVideoCard != null) {
                        localVideoCard.setVisibility(!currentlyEnabled ? View.VISIBLE : View.GONE);
                        Toast.makeText(callActivity, !currentlyEnabled ? "Camera ON" : "Camera OFF", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cvLocalVideo");
                        throw null;
                    }
                } else {
                    Toast.makeText(callActivity, "Camera not available", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                CallManager backCallManager = callActivity.callManager;
                if (backCallManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                } else if (backCallManager.callState.getValue() == CallState.ENDED || callActivity.callManager.callState.getValue() == CallState.IDLE) {
                    callActivity.navigateToDashboard();
                    break;
                } else {
                    callActivity.finish();
                    break;
                }
        }
    }
}
