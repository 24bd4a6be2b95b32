/*
 * Runs the app under Robolectric as one JUnit test and lets a person drive it by typing commands.
 * run starts the shared backend, launches the app through AppHost and creates the other phone,
 * then reads commands until end of input or quit. Each command goes to AppHost, OtherPhone, Shade,
 * CameraScene, GoogleSignInProvider or BackendCommands. After each command, report prints what
 * changed: a new toast, intents sent outside the app, the other phone's news and the screen. The
 * static fields hold what report has already shown, so nothing is printed twice.
 */
package com.lordadex.intercom.driver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import signin.GoogleSignInProvider;

/**
 * The app run from its launcher under Robolectric, with the backend stand-in, driven from the
 * terminal. Start reads commands from standard input; "help" lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, so the screens show whole
public class Session {
    /**
     * Printed for any word the switch does not know; such a line skips the report that follows
     * other commands.
     */
    private static final String HELP = String.join("\n",
            "screen                     print the foreground screen",
            "tap <id>|\"<text>\"[:n]      tap a view (the n-th of that name)",
            "type <id> <text>           type text into a field",
            "back                       press back",
            "push key=value ...         deliver an FCM data message (+ in a value is a space)",
            "token <token>              deliver a new FCM token",
            "start <activity class>     start an activity as the system would",
            "google <email> <name>      the Google account picked at the next sign-in (google cancel: cancel)",
            "camera <text>              hold a QR code of the text in front of the camera (camera: nothing)",
            "shot <file.png>            save a screenshot",
            "account <first> <last>     create an account on the backend (password secret1)",
            "plan <peer id> <plan>      set an account's plan on the backend (free, pro)",
            "gate <peer id> <name> [<property>]  add a gate to an account (+ is a space)",
            "answer | decline           the other phone answers or declines the app's call",
            "call [audio|video] [purpose]  the other phone calls the signed-in user (cancel: it hangs up unanswered)",
            "say <text> | hangup        the other phone chats over the call or ends it",
            "notifications              list the notifications (buttons in brackets)",
            "notification [button]      tap the newest notification, or its button",
            "wait <seconds>             let the device's clock run on",
            "quit");

    @Test
    public void run() throws Exception {
        // Runs before launch because startShared sets the backend URL system property that the
        // app's requests are pointed at.
        Backend.startShared();
        AppHost host = new AppHost();
        host.launch(System.out::println);
        // Assigned before the first report, since report calls other.report().
        other = new OtherPhone(host);
        System.out.println("The other phone: " + other.getName() + ", intercom id " + other.getPeerId());
        report(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Wall time when the last command finished, so the next advance covers only the time the
        // person took to type; a 3-second pause advances the device by 3 seconds.
        long clock = System.nanoTime();
        // prompt always returns true and sits in the condition only so "> " is printed before each
        // read; a null line (end of input) ends the session.
        while (prompt() && (line = in.readLine()) != null) {
            // The device's clock keeps time with the person's: what came due meanwhile runs first.
            host.advance(java.time.Duration.ofNanos(System.nanoTime() - clock));
            clock = System.nanoTime();
            // Splits into the command word and the untouched rest: "type email a b" gives "type"
            // and "email a b", which the type case splits again into the field "email" and the
            // text "a b". An empty line gives the word "".
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    // Nothing to do here: leaving the switch reaches report, which prints the
                    // screen.
                    case "":
                    case "screen":
                        break;
                    case "tap":
                        host.tap(rest);
                        break;
                    case "type":
                        String[] field = rest.split("\\s+", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "push":
                        Map<String, String> data = new LinkedHashMap<>();
                        // Pairs without '=' or starting with '=' are dropped, and '+' becomes a
                        // space only in values: "name=Ann+Lee x" gives {name=Ann Lee}. The
                        // LinkedHashMap keeps the typed order.
                        for (String pair : rest.split("\\s+")) {
                            int eq = pair.indexOf('=');
                            if (eq > 0) {
                                data.put(pair.substring(0, eq), pair.substring(eq + 1).replace('+', ' '));
                            }
                        }
                        host.push(data);
                        break;
                    case "token":
                        host.newToken(rest);
                        break;
                    case "google":
                        String[] account = rest.split("\\s+", 2);
                        // "google cancel" passes two nulls. An email with no name passes the email
                        // as the name too.
                        if (account[0].equals("cancel")) {
                            GoogleSignInProvider.chooseAccount(null, null);
                        } else {
                            GoogleSignInProvider.chooseAccount(account[0], account.length > 1 ? account[1] : account[0]);
                        }
                        break;
                    case "start":
                        // A name without a dot is taken as relative to the app's package: "start
                        // MainActivity" starts com.lordadex.intercom.MainActivity.
                        host.start(rest.contains(".") ? rest : "com.lordadex.intercom." + rest);
                        break;
                    case "camera":
                        CameraScene.showQr(host, rest);
                        break;
                    case "answer":
                    case "decline":
                    case "call":
                    case "cancel":
                    case "say":
                    case "hangup":
                        // The command word itself goes along, so "cancel" is handled here too,
                        // although the help lists it under call.
                        other.command(words[0], rest);
                        break;
                    case "notifications":
                        System.out.print(Shade.describe());
                        // continue skips report, so listing notifications does not reprint the
                        // screen.
                        continue;
                    case "notification":
                        Shade.tap(host, rest);
                        break;
                    case "wait":
                        // A non-numeric argument throws NumberFormatException, which the catch
                        // below prints.
                        host.advance(java.time.Duration.ofSeconds(Long.parseLong(rest)));
                        break;
                    case "shot":
                        host.screenshot(rest);
                        System.out.println("saved " + rest);
                        break;
                    case "account":
                    case "plan":
                    case "gate":
                        System.out.println(BackendCommands.run(words[0], rest));
                        break;
                    case "quit":
                        // Returning ends the test normally, so Start exits with status 0.
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (RuntimeException e) {
                // A failing command is printed with "! " and the session goes on; report still
                // runs after it.
                System.out.println("! " + e);
            }
            report(host);
        }
    }

    private static OtherPhone other;
    /**
     * Compared by identity, so a new toast is printed even if its text matches the previous one.
     */
    private static Object lastToast;
    /**
     * Index into host.outside of the first entry not yet printed; report prints from here and
     * moves it on.
     */
    private static int outsideShown;

    private static void report(AppHost host) {
        Object toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + AppHost.toast());
        }
        lastToast = toast;
        while (outsideShown < host.outside.size()) {
            System.out.println("sent outside the app: " + host.outside.get(outsideShown++));
        }
        System.out.print(other.report());
        System.out.println(host.describe());
    }

    private static boolean prompt() {
        System.out.print("> ");
        System.out.flush();
        return true;
    }
}
