// Stand-in for org.webrtc.RendererCommon of io.getstream:stream-webrtc-android: only the renderer
// callbacks that SurfaceViewRenderer.init takes.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
