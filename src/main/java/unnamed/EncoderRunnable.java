/*
 * A Runnable that passes the stored encoder and timestamp to a static EncoderImpl method.
 * doThisThing 0 calls m and any other value calls g.
 */
package unnamed;

import androidx.camera.video.internal.encoder.EncoderImpl;

public final class EncoderRunnable implements Runnable {
	public final byte doThisThing;
	public final EncoderImpl encoder;
	public final long timestamp;

	public EncoderRunnable(EncoderImpl encoder, long timestampUs, byte doThisThing){
		this.doThisThing=doThisThing;
		this.encoder=encoder;
		this.timestamp=timestampUs;
	}

	@Override
	public final void run() {
		switch (doThisThing){
			case 0: EncoderImpl.m(encoder, timestamp); break;
			default: EncoderImpl.g(encoder, timestamp); break;
		}
	}
}
