package com.evtanix.optimize;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes a binary request: write(int) and writeByte(int) one byte, writeShort(int) a 2-byte
 * big-endian length.
 */
public class PacketWriter extends DataOutputStream {
    public PacketWriter(OutputStream out) {
        super(out);
    }
}
