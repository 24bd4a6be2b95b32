/*
 * Keeps the backend's records in memory: two fixed plans keyed by id, accounts that hold their own
 * contacts, call logs and gates in insertion order, and calls and messages as records of their
 * own. An account's base-quota use resets to zero the first time it is read in a new calendar
 * month.
 */
package backend;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's PHP backend (see Backend): the state it keeps in memory. Accounts own
 * their contacts, call logs and gates; calls and messages sit beside them.
 */
final class State {

    private State() {
    }

    /** A plan: its name, monthly base quota in minutes and feature flags. */
    static final class Plan {
        final String id;
        final String name;
        final int baseQuotaMinutes;
        final Map<String, Boolean> features;

        Plan(String id, String name, int baseQuotaMinutes, Map<String, Boolean> features) {
            this.id = id;
            this.name = name;
            this.baseQuotaMinutes = baseQuotaMinutes;
            this.features = features;
        }
    }

    /** The feature keys are the ones DashboardFragment.applyFeatureGates reads. */
    static final Map<String, Plan> PLANS = Map.of(
            "free", new Plan("free", "Free Explorer", 60,
                    Map.of("incoming_calls", true, "outgoing_calls", true, "gate_unlock", false)),
            "pro", new Plan("pro", "Pro Resident", 1000,
                    Map.of("incoming_calls", true, "outgoing_calls", true, "gate_unlock", true)));

    static final class Account {
        final int id;
        final String peerId;
        String name;
        String email;
        String googleSub;
        String password;
        boolean verified;
        boolean needsPasswordSetup;
        String plan = "free";
        int usedMinutes;
        String usedMonth = YearMonth.now().toString();
        int walletMinutes;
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

        /** The base quota's use counts per calendar month. */
        int usedThisMonth() {
            String month = YearMonth.now().toString();
            if (!month.equals(usedMonth)) {
                usedMonth = month;
                usedMinutes = 0;
            }
            return usedMinutes;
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
        final List<String> receiverPeerIds = new ArrayList<>();
        /** Each status record_call_session reported. */
        final List<String> reported = new ArrayList<>();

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
        /** When the backend received it, in epoch milliseconds; unique and increasing. */
        final long timestamp;

        Message(String uuid, String senderPeerId, String senderName, String receiverPeerId, String content,
                long timestamp) {
            this.uuid = uuid;
            this.senderPeerId = senderPeerId;
            this.senderName = senderName;
            this.receiverPeerId = receiverPeerId;
            this.content = content;
            this.timestamp = timestamp;
        }
    }
}
