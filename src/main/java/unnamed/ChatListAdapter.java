/*
 * One RecyclerView adapter serves three list screens, picked by the constructor used: contacts
 * (kind 0), call history (kind 1) and visitor messages (kind 2). The public items list starts
 * empty and must hold Contact, CallLog or VisitorMessage objects matching the kind. For history
 * and messages, peerNamesMap is read as a Map from lookup key to display name. onCreateViewHolder
 * inflates the row layout for the kind, and onBindViewHolder casts both the holder and the item by
 * that same kind, so a list of the wrong type fails with a ClassCastException. Row views get click
 * listeners carrying this adapter, the bound item and a per-view tag byte.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordadex.intercom.R;
import com.lordadex.intercom.database.CallLog;
import com.lordadex.intercom.database.Contact;
import com.lordadex.intercom.database.VisitorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Function;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once by the constructor. Every switch below branches on it, and any value other than 0
     * or 1 takes the message path.
     */
    public final byte kind;
    public final Function1 onActionClick;
    public final Function onMessageClick;
    /**
     * The history and message paths read this as a Map; the two-argument constructors start it as
     * an empty map. The three-argument constructor stores its Function2 here, and the contact path
     * never reads it as a map.
     */
    public Object peerNamesMap;
    /**
     * Starts empty, so getItemCount returns 0 until a list is assigned.
     */
    public List items = CollectionsKt.emptyList();

    public ChatListAdapter(MessageActionHandler onMessageClick, MessageActionHandler onActionClick) {
        this.kind = 2;
        this.peerNamesMap = MapsKt.emptyMap();
        this.onMessageClick = onMessageClick;
        this.onActionClick = onActionClick;
    }

    public ChatListAdapter(Function2 onMessageClick, Function1 onActionClick) {
        this.kind = 1;
        this.peerNamesMap = MapsKt.emptyMap();
        this.onMessageClick = onMessageClick;
        this.onActionClick = onActionClick;
    }

    public ChatListAdapter(Function2 onCallClick, Function1 onMessageClick, Function1 onActionClick) {
        this.kind = 0;
        this.peerNamesMap = onCallClick;
        this.onMessageClick = onMessageClick;
        this.onActionClick = onActionClick;
    }

    @Override
    public final int getItemCount() {
        // Every kind returns the size of items.
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_contact, item_history or item_message without attaching it to parent,
        // because RecyclerView attaches rows itself, and wraps the row in the holder type that
        // onBindViewHolder casts to. viewType is ignored because each adapter has a single row
        // type.
        switch (this.kind) {
            case 0:
                View contactRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                return new ContactViewHolder(contactRow);
            case 1:
                View historyRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
                return new HistoryViewHolder(historyRow);
            default:
                View messageRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
                return new MessageViewHolder(messageRow);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the message path assigns this.
        String senderText = null;
        switch (this.kind) {
            case 0:
                ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
                ImageView callButton = contactViewHolder.audioButton;
                ImageView videoButton = contactViewHolder.videoButton;
                View inviteButton = contactViewHolder.inviteButton;
                TextView peerIdView = contactViewHolder.peerIdView;
                Contact contact = (Contact) this.items.get(position);
                contactViewHolder.nameView.setText(contact.getName());
                // Takes the first character of the name, upper-cased in the device locale. An
                // empty name gives an empty string, so the avatar falls back to C.
                String initial = StringsKt.take(contact.getName(), 1).toUpperCase(Locale.getDefault());
                contactViewHolder.initialView.setText(initial.length() == 0 ? "C" : initial);
                // Shows "ID: <peerId>" when a peer id exists, otherwise the mobile number, or an
                // empty string if that is null. For example, peer id abc with the app installed
                // gives "ID: abc • 📱 App Installed".
                String idString = contact.getPeerId().length() > 0 ? "ID: " + contact.getPeerId() : contact.getMobile();
                if (idString == null) {
                    idString = "";
                }
                if (contact.getHasMobileApp()) {
                    idString = idString + " • 📱 App Installed";
                }
                peerIdView.setText(idString);
                // The colour is chosen by online state, and the two ARGB ints are passed straight
                // to setTextColor.
                peerIdView.setTextColor(contact.isOnline() ? -15681151 : -7035976);
                // In this path both call buttons are shown and the invite button is hidden for
                // every contact. These views are set on each bind because RecyclerView reuses
                // holders.
                videoButton.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                // Listeners are rebuilt on every bind so a reused row points at the current
                // contact. The tags are 0 video, 1 call, 2 delete, 3 invite and 4 whole row.
                videoButton.setOnClickListener(new ContactClickListener(this, contact, (byte) 0));
                callButton.setOnClickListener(new ContactClickListener(this, contact, (byte) 1));
                contactViewHolder.deleteButton.setOnClickListener(new ContactClickListener(this, contact, (byte) 2));
                inviteButton.setOnClickListener(new ContactClickListener(this, contact, (byte) 3));
                contactViewHolder.itemView.setOnClickListener(new ContactClickListener(this, contact, (byte) 4));
                return;
            case 1:
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
                ImageView historyCallButton = historyViewHolder.callButton;
                ImageView saveContactButton = historyViewHolder.saveContactButton;
                TextView phoneView = historyViewHolder.phoneView;
                TextView statusView = historyViewHolder.statusView;
                TextView purposeView = historyViewHolder.purposeView;
                ImageView directionIcon = historyViewHolder.directionIcon;
                ImageView videoCallButton = historyViewHolder.videoCallButton;
                CallLog callLog = (CallLog) this.items.get(position);
                // Builds up to three lookup keys. The first is the trimmed peer id lower-cased
                // with Locale.ROOT, the second is that key without a leading cally_, and the third
                // is the phone reduced to its digits. For example, " Cally_42 " gives cally_42 and
                // 42, and "+1 (555) 010" gives 1555010.
                String peerIdTrim = StringsKt.trim(callLog.getRemotePeerId()).toString();
                String peerKey = peerIdTrim.toLowerCase(Locale.ROOT);
                String withoutPrefix = StringsKt.removePrefix(peerKey, "cally_");
                String phoneTrimmed = StringsKt.trim(callLog.getRemotePhone()).toString();
                StringBuilder sb = new StringBuilder();
                int length = phoneTrimmed.length();
                int index = 0;
                while (index < length) {
                    char ch = phoneTrimmed.charAt(index);
                    if (Character.isDigit(ch)) {
                        sb.append(ch);
                    }
                    index++;
                }
                String phoneDigits = sb.toString();
                // Keys are tried in order: full id, prefix-stripped id, then digits. The digit key
                // is tried only when the phone had at least one digit, so an empty phone never
                // looks up an empty key.
                String resolvedName = (String) ((Map) this.peerNamesMap).get(peerKey);
                if (resolvedName == null) {
                    resolvedName = (String) ((Map) this.peerNamesMap).get(withoutPrefix);
                    if (resolvedName == null) {
                        if (phoneDigits.length() > 0) {
                            resolvedName = (String) ((Map) this.peerNamesMap).get(phoneDigits);
                        }
                    }
                }
                // An empty mapped name also counts as missing. In that case the stored remote name
                // is used unless it is empty or exactly Visitor; otherwise the name becomes
                // "Visitor (<peerId>)", or plain Visitor when there is no peer id. nameMissing is
                // used again below to decide whether to show the save-contact button.
                boolean nameMissing = resolvedName == null || resolvedName.length() == 0;
                if (nameMissing) {
                    if (callLog.getRemoteName().length() > 0 && !Intrinsics.areEqual(callLog.getRemoteName(), "Visitor")) {
                        resolvedName = callLog.getRemoteName();
                    } else {
                        resolvedName = callLog.getRemotePeerId().length() > 0 ? "Visitor (" + callLog.getRemotePeerId() + ")" : "Visitor";
                    }
                }
                historyViewHolder.nameView.setText(StringsKt.trim(resolvedName).toString());
                // The purpose and phone lines are hidden with GONE when empty. Visibility is set
                // both ways because a reused row may have shown them before.
                if (callLog.getRemotePurpose().length() > 0) {
                    purposeView.setText("Purpose: " + callLog.getRemotePurpose());
                    purposeView.setVisibility(View.VISIBLE);
                } else {
                    purposeView.setVisibility(View.GONE);
                }
                if (callLog.getRemotePhone().length() > 0) {
                    phoneView.setText("Ph: " + callLog.getRemotePhone());
                    phoneView.setVisibility(View.VISIBLE);
                } else {
                    phoneView.setVisibility(View.GONE);
                }
                // The timestamp is read as epoch milliseconds and formatted with the "MMM d, hh:mm
                // a" pattern in the default locale, using a new formatter on each bind.
                Date date = new Date(callLog.getTimestamp());
                historyViewHolder.timeView.setText(new SimpleDateFormat("MMM d, hh:mm a", Locale.getDefault()).format(date));
                String durationText;
                // For example, 125 seconds gives "2m 5s", 45 gives "45s", and zero or negative
                // gives "0s".
                if (callLog.getDurationSeconds() > 0) {
                    int minutes = callLog.getDurationSeconds() / 60;
                    int seconds = callLog.getDurationSeconds() % 60;
                    durationText = minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
                } else {
                    durationText = "0s";
                }
                String callType = callLog.getCallType();
                // Only the first character is upper-cased, so video becomes Video and the rest is
                // left as stored.
                if (callType.length() > 0) {
                    String firstLetter = String.valueOf(callType.charAt(0)).toUpperCase(Locale.ROOT);
                    String rest = callType.substring(1);
                    callType = firstLetter + rest;
                }
                Context context = historyViewHolder.itemView.getContext();
                // The lower-cased direction is matched as a string switch: the hash picks a branch
                // and equals confirms it, so an unmatched or colliding string gets the muted
                // incoming style with "<type> Call • <duration>". missed shows a red missed icon
                // with "Missed <type>" and no duration. outgoing shows a blue outgoing icon.
                // incoming shows a green incoming icon with "Received".
                String direction = callLog.getDirection().toLowerCase(Locale.ROOT);
                int directionHash = direction.hashCode();
                if (directionHash == -1073880421) {
                    if (direction.equals("missed")) {
                        directionIcon.setImageResource(android.R.drawable.sym_call_missed);
                        directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.apple_red));
                        statusView.setText("Missed " + callType);
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.apple_red));
                    } else {
                        directionIcon.setImageResource(android.R.drawable.sym_call_incoming);
                        directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.text_muted));
                        statusView.setText(callType + " Call • " + durationText);
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
                    }
                } else if (directionHash == 61682540) {
                    if (direction.equals("outgoing")) {
                        directionIcon.setImageResource(android.R.drawable.sym_call_outgoing);
                        directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.apple_blue));
                        statusView.setText("Outgoing " + callType + " • " + durationText);
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
                    } else {
                        directionIcon.setImageResource(android.R.drawable.sym_call_incoming);
                        directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.text_muted));
                        statusView.setText(callType + " Call • " + durationText);
                        statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
                    }
                } else if (directionHash != 92796966 || !direction.equals("incoming")) {
                    directionIcon.setImageResource(android.R.drawable.sym_call_incoming);
                    directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.text_muted));
                    statusView.setText(callType + " Call • " + durationText);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
                } else {
                    directionIcon.setImageResource(android.R.drawable.sym_call_incoming);
                    directionIcon.setColorFilter(ContextCompat.getColor(context, R.color.apple_green));
                    statusView.setText("Received " + callType + " • " + durationText);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.text_muted));
                }
                // The call target is the peer id, falling back to the phone. Save-contact appears
                // only when no name was found and there is a target; its listener is cleared when
                // hidden so a reused row keeps no stale handler.
                String callTarget = callLog.getRemotePeerId();
                if (callTarget.length() == 0) {
                    callTarget = callLog.getRemotePhone();
                }
                if (nameMissing && callTarget.length() > 0) {
                    saveContactButton.setVisibility(View.VISIBLE);
                    saveContactButton.setOnClickListener(new HistoryClickListener(this, callLog, (byte) 0));
                } else {
                    saveContactButton.setVisibility(View.GONE);
                    saveContactButton.setOnClickListener(null);
                }
                // The call and video listeners are always set. Only the buttons' visibility
                // depends on having a call target.
                historyCallButton.setOnClickListener(new HistoryClickListener(this, callLog, (byte) 1));
                videoCallButton.setOnClickListener(new HistoryClickListener(this, callLog, (byte) 2));
                if (callTarget.length() > 0) {
                    historyCallButton.setVisibility(View.VISIBLE);
                    videoCallButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    historyCallButton.setVisibility(View.GONE);
                    videoCallButton.setVisibility(View.GONE);
                    return;
                }
            default:
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                TextView typeView = messageViewHolder.typeView;
                VisitorMessage message = (VisitorMessage) this.items.get(position);
                // For incoming messages, the label is the mapped sender name, else the message's
                // sender name, else the raw sender peer id. For outgoing ones it is "To: " plus
                // the mapped receiver name or the raw receiver peer id. Unlike the history path,
                // the map is queried with the raw peer id, with no trimming or lower-casing.
                if (message.isIncoming()) {
                    Map peerNames = (Map) this.peerNamesMap;
                    String senderPeerId = message.getSenderPeerId();
                    String senderLabel = (String) peerNames.get(senderPeerId);
                    if (senderLabel == null) {
                        senderLabel = message.getSenderName();
                        if (senderLabel.length() == 0) {
                            senderLabel = message.getSenderPeerId();
                        }
                    }
                    senderText = senderLabel;
                } else {
                    Map peerNames = (Map) this.peerNamesMap;
                    String receiverPeerId = message.getReceiverPeerId();
                    String receiverName = (String) peerNames.get(receiverPeerId);
                    senderText = receiverName != null ? "To: ".concat(receiverName) : "To: " + message.getReceiverPeerId();
                }
                messageViewHolder.senderView.setText(senderText);
                messageViewHolder.contentView.setText(message.getContent());
                messageViewHolder.timeView.setText(new SimpleDateFormat("MMM d, hh:mm a", Locale.getDefault()).format(new Date(message.getTimestamp())));
                String messageType = message.getMessageType();
                // gate_request and delivery get fixed labels and colours; any other type is
                // labelled by direction.
                if (Intrinsics.areEqual(messageType, "gate_request")) {
                    typeView.setText("Gate Access Request");
                    typeView.setTextColor(-15681151);
                } else {
                    if (Intrinsics.areEqual(messageType, "delivery")) {
                        typeView.setText("Delivery Note");
                        typeView.setTextColor(-680437);
                    } else {
                        typeView.setText(message.isIncoming() ? "Incoming Message" : "Sent Message");
                        typeView.setTextColor(-12877066);
                    }
                }
                // Tags are 0 whole row, 1 reply, 2 delete and 3 call, rebuilt on each bind for the
                // current message.
                messageViewHolder.itemView.setOnClickListener(new MessageClickListener(this, message, (byte) 0));
                messageViewHolder.replyButton.setOnClickListener(new MessageClickListener(this, message, (byte) 1));
                messageViewHolder.deleteButton.setOnClickListener(new MessageClickListener(this, message, (byte) 2));
                messageViewHolder.callButton.setOnClickListener(new MessageClickListener(this, message, (byte) 3));
                return;
        }
    }
}
