// Stand-in for B4A's Audio library Beeper (stubs/): a sine tone played through AudioTrack.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
	private static final int RATE = 22050;
	private int duration, frequency;

	public void Initialize(int durationMs, int frequencyHz) {
		duration = durationMs;
		frequency = frequencyHz;
	}

	/** 16-bit mono PCM, little-endian */
	public void Beep() {
		byte[] pcm = new byte[RATE * duration / 1000 * 2];
		for (int i = 0; i < pcm.length / 2; i++) {
			short s = (short) (Math.sin(2 * Math.PI * i * frequency / RATE) * Short.MAX_VALUE);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
		t.write(pcm, 0, pcm.length);
		t.play();
	}
}
