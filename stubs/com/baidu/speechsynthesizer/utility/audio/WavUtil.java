// Stand-in for the Baidu speech SDK's WavUtil: puts a 16 kHz mono 16-bit WAV header before PCM data.
package com.baidu.speechsynthesizer.utility.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavUtil {
    public static byte[] toWav(byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }
}
