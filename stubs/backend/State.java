package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's PHP backend (see Backend): the state it keeps in memory. Accounts own
 * their contacts, call logs and gates; calls, messages and payment orders sit beside them.
 */
final class State {

    private State() {
    }

    /** A plan: its name, monthly base quota in minutes, price in paise and feature flags. */
    static final class Plan {
        final String id;
        final String name;
        final int baseQuotaMinutes;
        final int pricePaise;
        final Map<String, Boolean> features;

        Plan(String id, String name, int baseQuotaMinutes, int pricePaise, Map<String, Boolean> features) {
            this.id = id;
            this.name = name;
            this.baseQuotaMinutes = baseQuotaMinutes;
            this.pricePaise = pricePaise;
            this.features = features;
        }
    }

    /** The feature keys are the ones DashboardFragment.applyFeatureGates reads. */
    static final Map<String, Plan> PLANS = Map.of(
            "free", new Plan("free", "Free Explorer", 60, 0,
                    Map.of("incoming_calls", true, "outgoing_calls", true, "gate_unlock", false)),
            "pro", new Plan("pro", "Pro Resident", 1000, 49900,
                    Map.of("incoming_calls", true, "outgoing_calls", true, "gate_unlock", true)));

    static final class Account {
        final int id;
        final String peerId;
        String name;
        String email;
        String googleSub;
        String salt;
        String passwordHash;
        boolean verified;
        boolean needsPasswordSetup;
        String plan = "free";
        int usedMinutes;
        String usedMonth = YearMonth.now().toString();
        int walletMinutes;
        Double lat;
        Double lng;
        int radiusMeters = 100;
        final Map<String, JsonObject> contacts = new LinkedHashMap<>();
        final Map<String, JsonObject> callLogs = new LinkedHashMap<>();
        final Map<String, Gate> gates = new LinkedHashMap<>();

        Account(int id, String peerId, String name, String email) {
            this.id = id;
            this.peerId = peerId;
            this.name = name;
            this.email = email;
        }

        Plan plan() {
            return PLANS.get(plan);
        }

        void setPassword(String password, String newSalt) {
            salt = newSalt;
            passwordHash = hash(newSalt, password);
        }

        boolean checkPassword(String password) {
            return passwordHash != null && passwordHash.equals(hash(salt, password));
        }

        /** The base quota's use counts per calendar month. */
        int usedThisMonth() {
            String month = YearMonth.now().toString();
            if (!month.equals(usedMonth)) {
                usedMonth = month;
                usedMinutes = 0;
            }
            return usedMinutes;
        }

        int remainingMinutes() {
            return Math.max(0, plan().baseQuotaMinutes - usedThisMonth()) + walletMinutes;
        }

        /** Takes the minutes from the month's base quota first, then from the wallet. */
        void charge(int minutes) {
            int fromBase = Math.min(minutes, Math.max(0, plan().baseQuotaMinutes - usedThisMonth()));
            usedMinutes += fromBase;
            walletMinutes = Math.max(0, walletMinutes - (minutes - fromBase));
        }

        private static String hash(String salt, String password) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                return HexFormat.of().formatHex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Gate {
        final String id;
        final String name;
        final String intercomPeerId;
        final String propertyName;
        int unlocks;
        long lastUnlockedAt;

        Gate(String id, String name, String intercomPeerId, String propertyName) {
            this.id = id;
            this.name = name;
            this.intercomPeerId = intercomPeerId;
            this.propertyName = propertyName;
        }
    }

    static final class Call {
        final String uuid;
        String callerPeerId = "";
        String guestName = "";
        final List<String> receiverPeerIds = new ArrayList<>();
        String callType = "";
        String purpose = "";
        String status = "";
        /** Each status record_call_session reported. */
        final List<String> reported = new ArrayList<>();
        int durationSeconds;
        /** The account whose minutes the call uses; null when no account pays. */
        Account billTo;
        int meteredSeconds;
        boolean billed;

        Call(String uuid) {
            this.uuid = uuid;
        }
    }

    static final class Message {
        final String uuid;
        final String senderPeerId;
        final String senderName;
        final String receiverPeerId;
        final String content;
        final String type;
        final String chatRoomId;
        /** When the backend received it, in epoch milliseconds; unique and increasing. */
        final long timestamp;

        Message(String uuid, String senderPeerId, String senderName, String receiverPeerId, String content,
                String type, String chatRoomId, long timestamp) {
            this.uuid = uuid;
            this.senderPeerId = senderPeerId;
            this.senderName = senderName;
            this.receiverPeerId = receiverPeerId;
            this.content = content;
            this.type = type;
            this.chatRoomId = chatRoomId;
            this.timestamp = timestamp;
        }
    }

    /** A payment order; nothing here ever pays it. */
    static final class Order {
        final String id;
        final Account account;
        final String plan;
        final int amountPaise;

        Order(String id, Account account, String plan, int amountPaise) {
            this.id = id;
            this.account = account;
            this.plan = plan;
            this.amountPaise = amountPaise;
        }
    }
}
