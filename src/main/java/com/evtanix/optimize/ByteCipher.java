/*
 * Keeps no state between calls: each transform restarts the keystream from the key, so decoding
 * must use the same call boundaries as encoding.
 */
package com.evtanix.optimize;

/**
 * A symmetric in-place byte transform keyed by a device id: each byte is XORed with a keystream
 * made from the key, so the same call with the same key undoes it.
 */
public class ByteCipher {
    private final byte[] key;

    public ByteCipher(byte[] key) {
        // An empty key becomes a one-byte key, so the modulo below never divides by zero.
        this.key = key.length > 0 ? key.clone() : new byte[] { 0x5a };
    }

    public void transform(byte[] buf, int off, int len, boolean encrypt) {
        int state = key.length;
        for (int i = 0; i < len; i++) {
            state = state * 1103515245 + 12345 + key[i % key.length];
            buf[off + i] ^= (byte) (state >>> 16);
        }
    }
}
