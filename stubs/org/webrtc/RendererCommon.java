// Stand-in for org.webrtc.RendererCommon of io.getstream:stream-webrtc-android: only the type of the
// renderer callbacks that SurfaceViewRenderer.init takes (it renders nothing, so none are made).
package org.webrtc;

public class RendererCommon {
    /**
     * Has no methods here, unlike the library's interface with onFirstFrameRendered and
     * onFrameResolutionChanged.
     */
    public interface RendererEvents {
    }
}
