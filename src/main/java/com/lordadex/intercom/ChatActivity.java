/*
 * Runs the chat screen for one peer, whose id and name come from the launching intent. onCreate
 * resolves the peer and fills the header and avatar initial. It then hands this activity to
 * listener objects for the back, send, audio-call and video-call buttons and for the input field,
 * and launches a setup coroutine on the lifecycle scope. From onResume until onPause or onDestroy,
 * the static currentChatPeerId names this peer, and each onResume also launches a coroutine on
 * Dispatchers.Default. The database comes from a Lazy, so it is built on the first getDatabase
 * call and reused after that.
 */
package com.lordadex.intercom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.database.AppDatabase;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import unnamed.ActivityLazyFactory;
import unnamed.ChatButtonListener;
import unnamed.ChatSetupCoroutine;
import unnamed.InputTextWatcher;
import unnamed.MessageListAdapter;
import unnamed.TimeoutRunnable;

public final class ChatActivity extends AppCompatActivity {

    /**
     * Holds the peer id of the most recently resumed chat screen until that screen pauses or is
     * destroyed. It is shared by all instances, and volatile makes a write visible to other
     * threads without locking.
     */
    public static volatile String currentChatPeerId;
    public final Lazy databaseLazy;
    public String peerId;
    public String peerName;
    public MessageListAdapter messageAdapter;
    public RecyclerView rvMessages;
    public EditText inputField;
    public ImageView sendButton;
    public TextView headerName;
    public TextView avatarInitial;
    public String ownPeerId;
    public String ownName;
    public boolean typing;
    public final Handler mainHandler;
    public final TimeoutRunnable typingRunnable;
    public String conversationKey;

    /**
     * The strings start empty rather than null, so the length checks in onCreate and setTyping
     * need no null guard. LazyKt.lazy calls its factory only on the first getValue.
     */
    public ChatActivity() {
        ActivityLazyFactory databaseFactory = new ActivityLazyFactory(this, (byte) 1);
        this.databaseLazy = LazyKt.lazy(databaseFactory);
        this.peerId = "";
        this.peerName = "";
        this.ownPeerId = "";
        this.ownName = "";
        this.conversationKey = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.typingRunnable = new TimeoutRunnable(this, (byte) 5);
    }

    /**
     * The cast is needed because the Lazy field is raw; after the first call, getValue returns the
     * cached database.
     */
    public final AppDatabase getDatabase() {
        return (AppDatabase) this.databaseLazy.getValue();
    }

    /**
     * The flag changes only when the new value differs and conversationKey is non-empty. With an
     * empty key the call does nothing, including the call from onDestroy.
     */
    public final void setTyping(boolean enabled) {
        if (this.typing != enabled && this.conversationKey.length() != 0) {
            this.typing = enabled;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // TARGET_* extras take precedence over CALLER_* ones, so the screen can be opened with
        // either set of keys. A name missing under both keys falls back to "Intercom User".
        String peerIdExtra = getIntent().getStringExtra("TARGET_PEER_ID");
        if (peerIdExtra == null) {
            peerIdExtra = getIntent().getStringExtra("CALLER_PEER_ID");
            if (peerIdExtra == null) {
                peerIdExtra = "";
            }
        }
        this.peerId = peerIdExtra;
        String peerNameExtra = getIntent().getStringExtra("TARGET_NAME");
        if (peerNameExtra == null) {
            peerNameExtra = getIntent().getStringExtra("CALLER_NAME");
            if (peerNameExtra == null) {
                peerNameExtra = "Intercom User";
            }
        }
        this.peerName = peerNameExtra;
        // Without a peer id nothing can be shown, so the activity finishes before it touches any
        // view. The return keeps the rest of onCreate from running after finish().
        if (this.peerId.length() == 0) {
            Toast.makeText(this, "Target contact missing", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Each getClass() call dereferences the view it was given, so a missing id fails with a
        // NullPointerException here rather than later.
        View messagesView = findViewById(R.id.rvChatMessages);
        messagesView.getClass();
        this.rvMessages = (RecyclerView) messagesView;
        View inputView = findViewById(R.id.etMessageInput);
        inputView.getClass();
        this.inputField = (EditText) inputView;
        View sendButtonView = findViewById(R.id.btnSendMessage);
        sendButtonView.getClass();
        this.sendButton = (ImageView) sendButtonView;
        View headerNameView = findViewById(R.id.tvHeaderName);
        headerNameView.getClass();
        this.headerName = (TextView) headerNameView;
        View headerStatusView = findViewById(R.id.tvHeaderStatus);
        headerStatusView.getClass();
        TextView textView = (TextView) headerStatusView;
        View avatarInitialView = findViewById(R.id.tvHeaderAvatarInitial);
        avatarInitialView.getClass();
        this.avatarInitial = (TextView) avatarInitialView;
        TextView headerNameText = this.headerName;
        if (headerNameText != null) {
            headerNameText.setText(this.peerName);
            TextView avatarText = this.avatarInitial;
            if (avatarText != null) {
                // The avatar shows the first character of the trimmed name in upper case: "  echo
                // " gives "E", the default name gives "I", and a blank name gives an empty string.
                // Locale.ROOT keeps the result the same whatever the device language.
                String initial = StringsKt.take(StringsKt.trim((CharSequence) this.peerName).toString(), 1);
                Locale locale = Locale.ROOT;
                String upperCase = initial.toUpperCase(locale);
                upperCase.getClass();
                avatarText.setText(upperCase);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // Stacking from the end anchors the list at the bottom, so the newest messages are
                // the ones in view.
                linearLayoutManager.setStackFromEnd(true);
                RecyclerView recyclerView = this.rvMessages;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rvMessages");
                    throw null;
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                // Every button listener, and the text watcher, receives this activity plus a tag;
                // the four buttons get the tags 0 to 3.
                findViewById(R.id.btnBack).setOnClickListener(new ChatButtonListener(this, (byte) 0));
                ImageView sendIcon = this.sendButton;
                if (sendIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSend");
                    throw null;
                }
                sendIcon.setOnClickListener(new ChatButtonListener(this, (byte) 1));
                findViewById(R.id.btnCallAudio).setOnClickListener(new ChatButtonListener(this, (byte) 2));
                findViewById(R.id.btnCallVideo).setOnClickListener(new ChatButtonListener(this, (byte) 3));
                TextView input = this.inputField;
                if (input != null) {
                    input.addTextChangedListener(new InputTextWatcher(this, (byte) 0));
                    // With an empty context the coroutine runs on the lifecycle scope's main
                    // dispatcher, and it is cancelled when the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChatSetupCoroutine(this, null, (byte) 2));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etInput");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvAvatarInitial");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvHeaderName");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The shared id is cleared only if it still names this peer, so a chat screen for another
        // peer that resumed in between keeps its value.
        if (Intrinsics.areEqual(currentChatPeerId, this.peerId)) {
            currentChatPeerId = null;
        }
        setTyping(false);
        // Removing typingRunnable from mainHandler keeps a pending post from running after the
        // activity is destroyed.
        this.mainHandler.removeCallbacks(this.typingRunnable);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Intrinsics.areEqual(currentChatPeerId, this.peerId)) {
            currentChatPeerId = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This is set on every resume and overwrites any value another chat screen stored.
        currentChatPeerId = this.peerId;
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        // Because this coroutine uses Dispatchers.Default, its work runs off the main thread, and
        // a new one starts on each resume.
        BuildersKt.launch(scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new ChatSetupCoroutine(this, null, (byte) 3));
    }
}
