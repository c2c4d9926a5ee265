/*
 * Raw resource IDs, usable with openRawResourceFd as LyraTts.extractRawZip does.
 */
package com.ixleria.voice;

public final class RawIds {
    public static final int bd_etts_speech_female=0x7f060000;
    public static final int bd_etts_text=0x7f060001;
    public static final int lvoice_data=0x7f060003;
}
