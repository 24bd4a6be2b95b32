/*
 * Answers JSON POSTs on the loopback address from state held only in memory. handle looks up the
 * request path in a fixed table of allowed actions, parses the body as a JSON object and hands the
 * action to dispatch, which reads and changes the maps of accounts, bearer tokens, device tokens,
 * calls and messages kept on this object. Each dispatch runs under the instance lock, which the
 * test hooks and reset also take, so a test's checks never interleave with a half-applied request.
 * A Refused thrown on the way becomes its own status with a success-false body, any other runtime
 * exception becomes a 500, and either way the answer goes out through Gson as JSON.
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import backend.State.Account;
import backend.State.Call;
import backend.State.Gate;
import backend.State.Message;
import backend.State.Plan;

/**
 * Stand-in for the app's PHP backend at https://service.example/, which can't be had here.
 * Written from the app's ApiService and its request and response classes: the paths api/auth.php,
 * api/mobile.php, api/api.php, api/contacts.php and api/history.php each take a JSON POST and
 * dispatch on its "action"; state is kept in memory (State). Requests that need an account find it
 * by the "Authorization: Bearer" token that login answers; the guest side's requests work from the
 * peer ids in their bodies. Refusals are non-2xx with {"success": false, "message": ...}.
 *
 * Billing stays unpaid: only a test's own setPlan call changes an account's plan.
 *
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=backend.Backend -Dbackend.port=8080
 * and point the app at it with -Dintercom.api.url=http://127.0.0.1:8080/ (ApiClient reads it).
 * Tests call startShared(), which starts one instance on a free port and sets that property.
 */
public final class Backend implements HttpHandler {

    public static final String URL_PROPERTY = "intercom.api.url";

    private static final Map<String, Set<String>> ACTIONS = Map.of(
            "/api/auth.php", Set.of("signup_email", "set_initial_password", "google_auth"),
            "/api/mobile.php", Set.of("login_mobile", "sync_data"),
            "/api/contacts.php", Set.of("sync_contacts"),
            "/api/history.php", Set.of("sync_call_log", "sync_batch_logs"),
            "/api/api.php", Set.of("get_ice_servers", "get_public_intercom_profile", "delete_contact",
                    "sync_fcm_token", "unbind_fcm_token", "initiate_guest_call", "initiate_group_call",
                    "get_user_gates", "trigger_gate_unlock", "sync_missed_messages", "send_guest_message",
                    "send_chat_message", "generate_sfu_token", "record_call_session"));

    private static Backend shared;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> fcmTokens = new HashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private int nextId;
    private long lastTimestamp;

    private Backend(InetSocketAddress address) throws IOException {
        reset();
        server = HttpServer.create(address, 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a backend on this machine's loopback address; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /**
     * Starts one backend for the whole run (on first call) and points ApiClient at it. ApiClient
     * reads the property when it first builds Retrofit, so call this before the app's first request.
     */
    public static synchronized Backend startShared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty(URL_PROPERTY, shared.url());
        return shared;
    }

    public static void main(String[] args) throws IOException {
        // Under exec:java the port comes as -Dbackend.port (exec.args would also reach the build's exec step).
        Backend backend = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("Backend stand-in at " + backend.url() + " (point the app at it with -D" + URL_PROPERTY
                + "=" + backend.url() + ")");
    }

    public String url() {
        return "http://" + hostAndPort() + "/";
    }

    private String hostAndPort() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Forgets every account, token, call and message. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        fcmTokens.clear();
        calls.clear();
        messages.clear();
        nextId = 1;
        lastTimestamp = 0;
    }

    // Test hooks: what the app itself has no request for.

    /** Changes an account's plan; the only way a plan changes, since payments stay unpaid. */
    public synchronized void setPlan(String peerId, String plan) {
        if (!State.PLANS.containsKey(plan)) {
            throw new IllegalArgumentException("No plan " + plan);
        }
        account(peerId).plan = plan;
    }

    /** Adds a gate to the account behind peerId and returns its id. */
    public synchronized String addGate(String peerId, String name, String propertyName) {
        Account account = account(peerId);
        Gate gate = new Gate("gate_" + nextId++, name, account.peerId, propertyName);
        account.gates.put(gate.id, gate);
        return gate.id;
    }

    public synchronized int unlockCount(String peerId, String gateId) {
        Gate gate = account(peerId).gates.get(gateId);
        return gate == null ? 0 : gate.unlocks;
    }

    /** The FCM token bound for peerId by sync_fcm_token, or null. */
    public synchronized String deviceToken(String peerId) {
        return fcmTokens.get(peerId);
    }

    /** The uuids of the call logs stored for the account behind peerId. */
    public synchronized List<String> callLogs(String peerId) {
        return new ArrayList<>(account(peerId).callLogs.keySet());
    }

    /** The peer ids a started call rings, or null when the backend has no call with this uuid. */
    public synchronized List<String> callees(String uuid) {
        Call call = calls.get(uuid);
        return call == null ? null : new ArrayList<>(call.receiverPeerIds);
    }

    /** The call log the account behind peerId synced for the call, as sent; null if none. */
    public synchronized JsonObject callLog(String peerId, String callUuid) {
        JsonObject log = account(peerId).callLogs.get(callUuid);
        return log == null ? null : log.deepCopy();
    }

    /** The statuses record_call_session reported for the call, in order. */
    public synchronized List<String> callStatuses(String callUuid) {
        Call call = calls.get(callUuid);
        return call == null ? List.of() : new ArrayList<>(call.reported);
    }

    private Account account(String peerId) {
        Account account = byPeer(peerId);
        if (account == null) {
            throw new IllegalArgumentException("No account for peer " + peerId);
        }
        return account;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Set<String> actions = ACTIONS.get(path);
            if (actions == null) {
                throw new Refused(404, "No such endpoint: " + path);
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refused(400, "The body must be a JSON object");
            }
            String action = text(body, "action");
            if (!actions.contains(action)) {
                throw new Refused(400, "Unknown action '" + action + "' for " + path);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Account caller = null;
                if (authorization != null && authorization.startsWith("Bearer ")) {
                    caller = tokens.get(authorization.substring(7).trim());
                }
                answer = dispatch(action, body, caller, host == null ? hostAndPort() : host);
            }
        } catch (Refused e) {
            status = e.status;
            answer = failure(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = failure("Server error: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String action, JsonObject b, Account caller, String host) {
        switch (action) {
            case "signup_email": {
                String email = need(b, "email").trim().toLowerCase(Locale.ROOT);
                String name = (need(b, "first_name").trim() + " " + need(b, "last_name").trim());
                String password = need(b, "password");
                if (byEmail(email) != null) {
                    throw new Refused(409, "An account with this email already exists");
                }
                Account account = newAccount(name, email);
                account.password = password;
                return ok("Account created", map("user_id", account.id, "intercom_id", account.peerId));
            }
            case "login_mobile": {
                String login = need(b, "email").trim();
                String password = need(b, "password");
                Account account = byEmail(login.toLowerCase(Locale.ROOT));
                if (account == null) {
                    account = byPeer(login);
                }
                if (account == null) {
                    throw new Refused(401, "No account for " + login);
                }
                if (account.password == null) {
                    throw new Refused(401, "This account has no password yet; sign in with Google");
                }
                if (!account.password.equals(password)) {
                    throw new Refused(401, "Wrong password");
                }
                return session(account, "Signed in");
            }
            case "google_auth": {
                JsonObject claims = googleClaims(need(b, "credential"));
                String sub = text(claims, "sub");
                String email = text(claims, "email").trim().toLowerCase(Locale.ROOT);
                Account account = null;
                for (Account a : accounts.values()) {
                    if (sub.equals(a.googleSub)) {
                        account = a;
                    }
                }
                if (account == null && !email.isEmpty()) {
                    account = byEmail(email);
                }
                if (account == null) {
                    String name = text(claims, "name");
                    account = newAccount(name.isEmpty() ? email : name, email);
                    account.needsPasswordSetup = true;
                }
                account.googleSub = sub;
                account.verified = true;
                return session(account, "Signed in with Google");
            }
            case "set_initial_password": {
                Account account = signedIn(caller);
                account.password = need(b, "password");
                account.needsPasswordSetup = false;
                return ok("Password set");
            }
            case "sync_data": {
                Account account = signedIn(caller);
                Plan plan = account.plan();
                return map("success", true, "account", map("plan", plan.id, "plan_name", plan.name,
                        "base_quota_minutes", plan.baseQuotaMinutes,
                        "used_base_minutes_this_month", account.usedThisMonth(),
                        "wallet_minutes_remaining", account.walletMinutes, "features", plan.features));
            }
            case "get_ice_servers": {
                return map("success", true, "data", map("iceServers", iceServers(host)));
            }
            case "get_public_intercom_profile": {
                Account account = intercom(need(b, "peer_id"));
                return map("success", true, "data", map("name", account.name));
            }
            case "sync_contacts": {
                Account account = signedIn(caller);
                for (JsonElement e : array(b, "contacts")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject stored = new JsonObject();
                    stored.addProperty("peer_id", need(c, "peer_id"));
                    stored.addProperty("name", text(c, "name"));
                    stored.addProperty("mobile", text(c, "mobile"));
                    stored.addProperty("category", text(c, "category"));
                    account.contacts.put(stored.get("peer_id").getAsString(), stored);
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : account.contacts.values()) {
                    JsonObject answer = c.deepCopy();
                    answer.addProperty("has_mobile_app", byPeer(c.get("peer_id").getAsString()) != null ? 1 : 0);
                    list.add(answer);
                }
                return map("success", true, "message", list.size() + " contact(s)", "data", list);
            }
            case "delete_contact": {
                Account account = caller != null ? caller : byPeer(text(b, "peer_id"));
                if (account == null) {
                    throw new Refused(401, "Sign in first");
                }
                if (account.contacts.remove(need(b, "contact_peer_id")) == null) {
                    throw new Refused(404, "No such contact");
                }
                return ok("Contact deleted");
            }
            case "sync_call_log": {
                String uuid = storeLog(signedIn(caller), b);
                return map("success", true, "message", "Call log stored", "call_uuid", uuid);
            }
            case "sync_batch_logs": {
                Account account = signedIn(caller);
                JsonArray logs = array(b, "logs");
                for (JsonElement e : logs) {
                    storeLog(account, e.getAsJsonObject());
                }
                return ok(logs.size() + " call log(s) stored", map("count", logs.size()));
            }
            case "record_call_session": {
                Call call = calls.computeIfAbsent(need(b, "call_uuid"), Call::new);
                call.reported.add(need(b, "call_status"));
                String receiver = text(b, "receiver_peer_id");
                if (!receiver.isEmpty() && !call.receiverPeerIds.contains(receiver)) {
                    call.receiverPeerIds.add(receiver);
                }
                return ok("Call session recorded");
            }
            case "sync_fcm_token": {
                String peer = need(b, "peer_id");
                if (caller != null && !caller.peerId.equals(peer)) {
                    throw new Refused(403, "The token is not this account's");
                }
                fcmTokens.put(peer, need(b, "fcm_token"));
                return ok("Device token bound");
            }
            case "unbind_fcm_token": {
                boolean bound = fcmTokens.remove(need(b, "peer_id")) != null;
                return ok(bound ? "Device token unbound" : "No device token was bound");
            }
            case "initiate_guest_call": {
                Account target = intercom(need(b, "target_peer_id"));
                String guest = need(b, "guest_peer_id");
                if (guest.equals(target.peerId)) {
                    throw new Refused(400, "Cannot call your own account");
                }
                Call call = newCall(UUID.randomUUID().toString(), List.of(target.peerId));
                return map("success", true, "message", "Call initiated", "data", map("call_uuid", call.uuid,
                        "fcm_status", fcmStatus(call), "iceServers", iceServers(host)));
            }
            case "initiate_group_call": {
                List<String> targets = new ArrayList<>();
                for (JsonElement e : array(b, "target_peer_ids")) {
                    targets.add(intercom(e.getAsString()).peerId);
                }
                if (targets.isEmpty()) {
                    throw new Refused(400, "target_peer_ids is empty");
                }
                need(b, "guest_peer_id");
                Call call = newCall(need(b, "group_call_uuid"), targets);
                return map("success", true, "message", "Group call initiated", "data", map("call_uuid", call.uuid,
                        "fcm_status", fcmStatus(call), "iceServers", iceServers(host)));
            }
            case "get_user_gates": {
                String peer = text(b, "target_peer_id");
                Account owner = peer.isEmpty() ? signedIn(caller) : intercom(peer);
                List<Object> gates = new ArrayList<>();
                for (Gate g : owner.gates.values()) {
                    gates.add(map("id", g.id, "name", g.name, "intercom_peer_id", g.intercomPeerId,
                            "property_name", g.propertyName));
                }
                return map("success", true, "message", gates.size() + " gate(s)", "data", map("gates", gates));
            }
            case "trigger_gate_unlock": {
                String peer = text(b, "target_peer_id");
                Account owner = peer.isEmpty() ? signedIn(caller) : intercom(peer);
                if (caller != null && caller != owner) {
                    throw new Refused(403, "Those gates are not this account's");
                }
                Gate gate = owner.gates.get(need(b, "gate_id"));
                if (gate == null) {
                    throw new Refused(403, "Gate " + text(b, "gate_id") + " is not this account's");
                }
                gate.unlocks++;
                gate.lastUnlockedAt = System.currentTimeMillis();
                return ok("'" + gate.name + "' unlocked", map("gate_id", gate.id, "unlocked_at", gate.lastUnlockedAt));
            }
            case "send_guest_message": {
                String sender = need(b, "sender_peer_id");
                Message m = storeMessage(null, sender, nameOf(sender, "Guest"), need(b, "receiver_peer_id"),
                        need(b, "content"));
                return ok("Message sent", map("message_uuid", m.uuid, "timestamp", m.timestamp));
            }
            case "send_chat_message": {
                String sender = signedIn(caller).peerId;
                String target = need(b, "target_peer_id");
                Message m = storeMessage(text(b, "message_uuid"), sender, nameOf(sender, "Guest"), target,
                        chatText(sender, target, need(b, "message_text")));
                return ok("Message sent", map("message_uuid", m.uuid, "timestamp", m.timestamp));
            }
            case "sync_missed_messages": {
                Account account = signedIn(caller);
                long since = number(b, "last_sync_timestamp", 0);
                List<Object> list = new ArrayList<>();
                for (Message m : messages) {
                    if (m.receiverPeerId.equals(account.peerId) && m.timestamp > since) {
                        list.add(map("message_uuid", m.uuid, "sender_peer_id", m.senderPeerId,
                                "sender_name", m.senderName, "receiver_peer_id", m.receiverPeerId,
                                "content", m.content, "created_at", Instant.ofEpochMilli(m.timestamp).toString(),
                                "timestamp", m.timestamp));
                    }
                }
                return map("success", true, "messages", list);
            }
            case "generate_sfu_token": {
                String room = need(b, "room_id");
                need(b, "peer_id");
                return map("success", true, "sfu_url", "ws://" + host + "/sfu/" + room, "token", newToken());
            }
            default:
                throw new Refused(400, "Unknown action " + action);
        }
    }

    private Account newAccount(String name, String email) {
        String peerId;
        do {
            peerId = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        } while (byPeer(peerId) != null);
        Account account = new Account(nextId++, peerId, name, email);
        accounts.put(account.id, account);
        return account;
    }

    private Map<String, Object> session(Account account, String message) {
        String token = newToken();
        tokens.put(token, account);
        Plan plan = account.plan();
        Map<String, Object> user = map("id", account.id, "name", account.name, "intercom_id", account.peerId,
                "plan", plan.id, "plan_name", plan.name, "base_quota", plan.baseQuotaMinutes,
                "wallet_minutes", account.walletMinutes, "is_verified", account.verified ? 1 : 0,
                "needs_password_setup", account.needsPasswordSetup, "features", plan.features);
        return map("success", true, "message", message, "token", token, "user", user,
                "needs_password_setup", account.needsPasswordSetup);
    }

    /** The payload of the Google ID token (a JWT); its signature can't be checked here. */
    private static JsonObject googleClaims(String credential) {
        String[] parts = credential.split("\\.");
        JsonObject claims;
        try {
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(401, "The Google credential is not an ID token");
        }
        if (text(claims, "sub").isEmpty()) {
            throw new Refused(401, "The Google credential names no user");
        }
        return claims;
    }

    private static Account signedIn(Account caller) {
        if (caller == null) {
            throw new Refused(401, "Sign in first");
        }
        return caller;
    }

    private Account intercom(String peerId) {
        Account account = byPeer(peerId);
        if (account == null) {
            throw new Refused(404, "No intercom with id " + peerId);
        }
        return account;
    }

    private Account byPeer(String peerId) {
        for (Account a : accounts.values()) {
            if (a.peerId.equals(peerId)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    private String nameOf(String peerId, String fallback) {
        Account account = byPeer(peerId);
        return account == null ? fallback : account.name;
    }

    private Call newCall(String uuid, List<String> receivers) {
        Call call = new Call(uuid);
        call.receiverPeerIds.addAll(receivers);
        calls.put(uuid, call);
        return call;
    }

    /** Whether the callees have a device token to be rung on. */
    private String fcmStatus(Call call) {
        int bound = 0;
        for (String peer : call.receiverPeerIds) {
            if (fcmTokens.containsKey(peer)) {
                bound++;
            }
        }
        return bound == 0 ? "no_device" : bound < call.receiverPeerIds.size() ? "partial" : "sent";
    }

    private static String storeLog(Account account, JsonObject log) {
        String uuid = need(log, "call_uuid");
        JsonObject stored = log.deepCopy();
        stored.remove("action");
        account.callLogs.put(uuid, stored);
        return uuid;
    }

    private Message storeMessage(String uuid, String sender, String senderName, String receiver, String content) {
        intercom(receiver);
        for (Message m : messages) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        Message m = new Message(uuid == null || uuid.isEmpty() ? UUID.randomUUID().toString() : uuid, sender,
                senderName, receiver, content, lastTimestamp);
        messages.add(m);
        return m;
    }

    /**
     * The chat screen's text in plain: it comes encrypted with the conversation's key, as the app
     * derives it (ChatSetupCoroutine: both peer ids trimmed, lower-cased, without "cally_", sorted
     * and joined by "_"; FlowBuilders: AES-GCM under its SHA-256, Base64 of the 12-byte IV, then
     * the ciphertext and tag), and the receivers read the text as the server hands it on.
     */
    private static String chatText(String sender, String receiver, String encrypted) {
        List<String> ids = new ArrayList<>();
        for (String id : List.of(sender, receiver)) {
            String trimmed = id.trim().toLowerCase(Locale.ROOT);
            ids.add(trimmed.startsWith("cally_") ? trimmed.substring(6) : trimmed);
        }
        Collections.sort(ids);
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(String.join("_", ids).getBytes(StandardCharsets.UTF_8));
            byte[] data = Base64.getDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Refused(400, "message_text is not readable with the conversation's key");
        }
    }

    /** A STUN entry and a TURN entry on this host. */
    private List<Object> iceServers(String host) {
        String name = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1)
                : host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        return List.of(map("urls", List.of("stun:" + name + ":3478")),
                map("urls", List.of("turn:" + name + ":3478?transport=udp", "turn:" + name + ":3478?transport=tcp")));
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject o, String key) {
        String value = text(o, key);
        if (value.isBlank()) {
            throw new Refused(400, key + " is required");
        }
        return value;
    }

    private static long number(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException x) {
            throw new Refused(400, key + " must be a number");
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            throw new Refused(400, key + " must be a list");
        }
        return e.getAsJsonArray();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String message) {
        return map("success", true, "message", message);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return map("success", true, "message", message, "data", data);
    }

    private static Map<String, Object> failure(String message) {
        return map("success", false, "message", message);
    }

    /** A refusal: answered with its status and the app's error shape. */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
