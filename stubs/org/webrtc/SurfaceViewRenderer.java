// Stand-in for org.webrtc.SurfaceViewRenderer of io.getstream:stream-webrtc-android: a plain
// SurfaceView that can sit in a layout and be given to VideoTrack.addSink. It draws nothing; init,
// release and the settings change nothing visible.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A second init without release does not throw here, as the library's does.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
    }

    public void release() {
    }

    public void setMirror(boolean mirror) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
    }
}
