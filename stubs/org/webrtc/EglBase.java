// Stand-in for org.webrtc.EglBase of io.getstream:stream-webrtc-android. No EGL is set up: create()
// gives an object whose context the renderers and factories accept and ignore.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
