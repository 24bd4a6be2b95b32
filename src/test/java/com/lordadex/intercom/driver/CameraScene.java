/*
 * Puts a QR code of a given text in front of the camera, or nothing for an empty text, then
 * settles the host so the app sees it.
 */
package com.lordadex.intercom.driver;

import camera.BackCamera;

/**
 * What is in front of the device's camera (the camera stand-in, stubs/camera): a QR code made
 * from a text, or nothing. The camera sends a frame of it to whatever it streams to.
 */
public final class CameraScene {
    private CameraScene() {
    }

    /** Holds a QR code of the text in front of the camera (an empty text takes it away) and lets the app see it. */
    public static void showQr(AppHost host, String text) {
        BackCamera.show(text.isEmpty() ? null : text);
        host.settle();
    }
}
