/*
 * Parses the LZX control data, giving the reset interval and window size that readEntry uses when
 * decompressing blocks.
 */
package com.ixleria.format.chm;

class LzxControl {
    long headerLength;

    public long version;
    public long resetInterval;
    public long windowSize;
    public long cacheSize;
    public long cacheEnd;

    byte[] signature = ChmByteReader.toBytes("LZXC");

    public LzxControl() {
    }

    public LzxControl(ChmByteReader input) {
        // Here the length field comes before the signature, unlike the other headers.
        headerLength = input.readUInt32();
        if (input.compareBytes(signature) == 0) {
            version = input.readUInt32();
            resetInterval = input.readUInt32();
            windowSize = input.readUInt32();
            cacheSize = input.readUInt32();
            cacheEnd = input.readUInt32();

            // Version 2 stores the window size in 0x8000-byte units, so a stored 2 becomes 65536
            // bytes.
            if (version == LzxVersion.VERSION_2)
                windowSize *= 0x8000;
        }
    }
}
