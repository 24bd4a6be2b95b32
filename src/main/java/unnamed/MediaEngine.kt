/*
 * Both entry points are synchronized on the object, so an initialize and a release on different
 * threads never interleave their field updates. initialize fills only the slots that are still
 * null: first the factory and EGL context together, then the audio track, then the camera chain
 * for video calls. A "video" call after an "audio" one therefore adds just the camera. release
 * disposes each resource and nulls its field, which lets the next initialize rebuild everything
 * from scratch.
 */
package unnamed

import android.content.Context
import android.util.Log
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.EglBase
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * The process's WebRTC media: the peer connection factory, the EGL context the renderers share,
 * and the local audio track and (for video calls) the front camera's video track. initialize
 * keeps what exists, so it can run more than once per call; release frees everything, and the next
 * call builds it again.
 */
object MediaEngine {
    @JvmField
    var factory: PeerConnectionFactory? = null

    @JvmField
    var eglBase: EglBase? = null

    @JvmField
    var localAudioTrack: AudioTrack? = null

    @JvmField
    var localVideoTrack: VideoTrack? = null

    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var videoCapturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null

    @JvmStatic
    @Synchronized
    fun initialize(context: Context, callType: String) {
        val appContext = context.applicationContext
        if (factory == null) {
            // PeerConnectionFactory.initialize runs only when there is no factory, right before
            // the builder creates one, so the two always happen together.
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions()
            )
            eglBase = EglBase.create()
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        }
        // Copied into a local so the later lines need no null checks. The return only fires if
        // creation above left factory null.
        val peerFactory = factory ?: return
        if (localAudioTrack == null) {
            val source = peerFactory.createAudioSource(MediaConstraints())
            audioSource = source
            localAudioTrack = peerFactory.createAudioTrack("voxa_audio", source)
        }
        // Only video calls open the camera; the front one is preferred.
        if (callType == "video" && localVideoTrack == null) {
            try {
                val enumerator = Camera2Enumerator(appContext)
                val names = enumerator.deviceNames
                // For example, names [back, front] pick front, names [back] fall back to back, and
                // an empty list gives null.
                val camera = names.firstOrNull { enumerator.isFrontFacing(it) } ?: names.firstOrNull()
                if (camera == null) {
                    Log.w("MediaEngine", "No camera available; the call has no local video")
                    // This return sits inside the try and only skips the video setup. The audio
                    // track made above stays in place.
                    return
                }
                val capturer = enumerator.createCapturer(camera, null)
                // eglBase?. passes null as the helper's shared context when no EGL context exists.
                val helper = SurfaceTextureHelper.create("CaptureThread", eglBase?.eglBaseContext)
                val source = peerFactory.createVideoSource(false)
                capturer.initialize(helper, appContext, source.capturerObserver)
                capturer.startCapture(1280, 720, 30)
                // The fields are assigned only after startCapture returns. A throw above leaves
                // them null, and since localVideoTrack stays null, a later video initialize tries
                // the camera again.
                videoCapturer = capturer
                surfaceTextureHelper = helper
                videoSource = source
                localVideoTrack = peerFactory.createVideoTrack("voxa_video", source)
            } catch (e: Exception) {
                // Camera failures are logged, not thrown, so initialize returns normally with the
                // audio track in place.
                Log.e("MediaEngine", "Failed to start the camera", e)
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun release() {
        // stopCapture is wrapped so that a failure there still lets every other resource be
        // disposed.
        try {
            videoCapturer?.stopCapture()
        } catch (e: Exception) {
            Log.e("MediaEngine", "Failed to stop the camera", e)
        }
        // The capturer and its helper are freed before the video track and source, each track
        // before its source, and the factory and EGL context last.
        videoCapturer?.dispose()
        videoCapturer = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        localVideoTrack?.dispose()
        localVideoTrack = null
        videoSource?.dispose()
        videoSource = null
        localAudioTrack?.dispose()
        localAudioTrack = null
        audioSource?.dispose()
        audioSource = null
        factory?.dispose()
        factory = null
        // eglBase is released after the factory, and both are nulled so the next initialize
        // recreates them as a pair.
        eglBase?.release()
        eglBase = null
    }
}
