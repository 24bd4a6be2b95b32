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
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CallControlClickListener implements View.OnClickListener {
    public final byte action;
    public final CallActivity callActivity;

    public CallControlClickListener(CallActivity callActivity, byte action) {
        this.action = action;
        this.callActivity = callActivity;
    }

    @Override
    public final void onClick(View view) {
        View view2 = view;
        byte b = action;
        final CallActivity callActivity = this.callActivity;

        int alpha;
        // action selects which call control this listener serves
        switch (b) {
            case 0:
                int i = CallActivity.UNSET;
                String str = callActivity.callerPeerId;
                if (str.length() == 0) {
                    str = callActivity.callerPhone;
                }
                if (str.length() == 0) {
                    Toast.makeText(callActivity, "Target contact ID missing for in-call chat", 0).show();
                } else {
                    try {
                        Intent intent = new Intent(callActivity, ChatActivity.class);
                        intent.putExtra("TARGET_PEER_ID", str);
                        intent.putExtra("TARGET_NAME", callActivity.callerName);
                        callActivity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("CallActivity", "Failed to launch ChatActivity", e);
                        Toast.makeText(callActivity, "Unable to launch chat screen", 0).show();
                    }
                }
                break;
            case 1:
                int i2 = CallActivity.UNSET;
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(callActivity);
                View inflate = callActivity.getLayoutInflater().inflate(R.layout.dialog_group_call_select, null);
                bottomSheetDialog.setContentView(inflate);
                TextView textView = (TextView) inflate.findViewById(R.id.tvSelectionCount);
                TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(R.id.etSearchContact);
                MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.btnSelectAll);
                MaterialButton materialButton2 = (MaterialButton) inflate.findViewById(R.id.btnClearAll);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rvGroupContacts);
                MaterialButton materialButton3 = (MaterialButton) inflate.findViewById(R.id.btnCancelGroup);
                MaterialButton materialButton4 = (MaterialButton) inflate.findViewById(R.id.btnStartGroupCall);
                recyclerView.setLayoutManager(new LinearLayoutManager(callActivity));
                int i3 = Intrinsics.areEqual(callActivity.callType, "video") ? 3 : 48;
                int i4 = Intrinsics.areEqual(callActivity.callType, "video") ? 5 : 50;
                String str2 = Intrinsics.areEqual(callActivity.callType, "video") ? "Video" : "Voice";
                if (textView != null) {
                    textView.setText("0 / " + i3 + " Selected (Max " + i4 + " for " + str2 + ")");
                }
                SerializableHolder serializableHolder = new SerializableHolder();
                serializableHolder.value = SetsKt.emptySet();
                SerializableHolder serializableHolder2 = new SerializableHolder();
                SelectableContactAdapter selectableContactAdapter = new SelectableContactAdapter(i3, new SelectionCountListener(serializableHolder, textView, i3, i4, str2, materialButton4));
                serializableHolder2.value = selectableContactAdapter;
                recyclerView.setAdapter(selectableContactAdapter);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(callActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomCoroutine(callActivity, serializableHolder2, null));
                if (textInputEditText != null) {
                    textInputEditText.addTextChangedListener(new SearchTextWatcher(serializableHolder2, (byte) 0));
                }
                if (materialButton != null) {
                    materialButton.setOnClickListener(new SelectionClickListener(serializableHolder2, (byte) 0));
                }
                if (materialButton2 != null) {
                    materialButton2.setOnClickListener(new SelectionClickListener(serializableHolder2, (byte) 1));
                }
                if (materialButton3 != null) {
                    materialButton3.setOnClickListener(new DismissClickListener(bottomSheetDialog, (byte) 0));
                }
                if (materialButton4 != null) {
                    materialButton4.setOnClickListener(new ActionClickListener(serializableHolder, callActivity, bottomSheetDialog, (byte) 0));
                }
                bottomSheetDialog.show();
                break;
            case 2:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(callActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IntercomSuspendTask(callActivity.callerPeerId, callActivity, null));
                break;
            case 3:
                if (callActivity.callDurationSeconds > 30) {
                    ActivityUtils.onLongCallEnded(callActivity);
                }
                CallManager callManager = callActivity.callManager;
                if (callManager != null) {
                    CallManager.endCall(callManager, null, false, 7);
                    callActivity.navigateToDashboard();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
            case 4:
                int i5 = CallActivity.UNSET;
                MediaStreamTrack mediaStreamTrack = MediaEngine.localAudioTrack;
                boolean micEnabled = mediaStreamTrack != null ? mediaStreamTrack.enabled() : true;
                boolean nextMicEnabled = !micEnabled;
                if (mediaStreamTrack != null) {
                    alpha = 255;
                    mediaStreamTrack.setEnabled(nextMicEnabled);
                } else {
                    alpha = 255;
                }
                if (!micEnabled) {
                    AudioManager audioManager = callActivity.audioManager;
                    if (audioManager != null) {
                        audioManager.setMicrophoneMute(false);
                        ((ImageView) view2).setImageResource(R.drawable.ic_mic_active);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                        throw null;
                    }
                } else {
                    ((ImageView) view2).setImageResource(R.drawable.ic_mic_inactive);
                }
                ((ImageView) view2).setImageAlpha(!micEnabled ? alpha : 160);
                Toast.makeText(callActivity, !micEnabled ? "Microphone Unmuted" : "Microphone Muted", 0).show();
                break;
            case 5:
                int i6 = CallActivity.UNSET;
                boolean speakerOn = callActivity.isSpeakerOn();
                boolean nextSpeaker = !speakerOn;
                CallManager callManager2 = callActivity.callManager;
                if (callManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                }
                callManager2.setAudioRoute(nextSpeaker);
                if (!speakerOn) {
                    ((ImageView) view2).setImageResource(R.drawable.ic_speaker_active);
                    callActivity.releaseProximityLock();
                } else {
                    ((ImageView) view2).setImageResource(R.drawable.ic_speaker_inactive);
                }
                ((ImageView) view2).setImageAlpha(!speakerOn ? 255 : 160);
                Toast.makeText(callActivity, !speakerOn ? "Speakerphone ON" : "Speakerphone OFF", 0).show();
                break;
            case 6:
                int i7 = CallActivity.UNSET;
                MediaStreamTrack mediaStreamTrack2 = MediaEngine.localVideoTrack;
                if (mediaStreamTrack2 != null) {
                    boolean currentlyEnabled = mediaStreamTrack2.enabled();
                    mediaStreamTrack2.setEnabled(!currentlyEnabled);
                    ((ImageView) view2).setImageAlpha(currentlyEnabled ? 100 : 255);
                    View view3 = callActivity.localVideoCard;
                    if (view3 != null) {
                        view3.setVisibility(!currentlyEnabled ? 0 : 8);
                        Toast.makeText(callActivity, !currentlyEnabled ? "Camera ON" : "Camera OFF", 0).show();
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cvLocalVideo");
                        throw null;
                    }
                } else {
                    Toast.makeText(callActivity, "Camera not available", 0).show();
                    break;
                }
            default:
                CallManager callManager3 = callActivity.callManager;
                if (callManager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("callManager");
                    throw null;
                } else if (callManager3.callState.getValue() == CallState.ENDED || callActivity.callManager.callState.getValue() == CallState.IDLE) {
                    callActivity.navigateToDashboard();
                    break;
                } else {
                    callActivity.finish();
                    break;
                }
        }
    }
}
