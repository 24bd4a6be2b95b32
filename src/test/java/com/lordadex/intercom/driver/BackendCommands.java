/*
 * Turns a driver command word and its argument text into one backend action and a one-line reply.
 * The shared backend is started, or reused, before any command runs.
 */
package com.lordadex.intercom.driver;

import java.io.IOException;

import com.lordadex.intercom.database.UserAccount;

import backend.Backend;

/**
 * The start driver's commands on the backend stand-in: accounts to sign in as or to call, and its
 * test hooks for what the app has no request for (a plan, a gate).
 */
final class BackendCommands {
    private BackendCommands() {
    }

    /** Runs account, plan or gate with the rest of the command line; answers what it did. */
    static String run(String command, String rest) throws IOException {
        // The limit of 3 keeps everything after the second word in words[2]. A gate with only two
        // words gets an empty property, and fewer words than a command reads throws
        // ArrayIndexOutOfBoundsException.
        String[] words = rest.split("\\s+", 3);
        Backend backend = Backend.startShared();
        switch (command) {
            case "account":
                UserAccount account = Accounts.INSTANCE.create(words[0], words[1], "secret1");
                return "account " + account.getEmail() + " (password secret1), peer id " + account.getPeerId();
            case "plan":
                backend.setPlan(words[0], words[1]);
                return "plan of " + words[0] + ": " + words[1];
            default:
                // '+' joins words that must stay one argument, so "Dark+mode" becomes "Dark mode".
                String property = words.length > 2 ? words[2].replace('+', ' ') : "";
                return "gate " + backend.addGate(words[0], words[1].replace('+', ' '), property) + " for " + words[0];
        }
    }
}
