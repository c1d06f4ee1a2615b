/*
 * Encodes strings and fixed-width bit sets into one ByteBuffer and decodes them back, turning
 * buffer overflow and underflow into SchemeException. Every call moves the same buffer position,
 * so a reader must call readString and readBitSet in the writer's order, passing the same bit
 * counts.
 */
package app.tuple;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;

/**
 * Reads and writes at the buffer's position. A string is its UTF-8 length as a 4-byte big-endian
 * int, then the bytes; a set of n bits is (n + 7) / 8 bytes, bit i in byte i / 8 at bit i % 8.
 */
class BinaryProtocol implements Protocol {

    private final ByteBuffer buffer;

    BinaryProtocol(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    void write(String value) throws SchemeException {
        if (value == null) {
            throw new SchemeException("null string");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        try {
            // The prefix counts UTF-8 bytes, not chars. If the body then overflows, the length
            // prefix stays written.
            buffer.putInt(bytes.length);
            buffer.put(bytes);
        } catch (BufferOverflowException e) {
            throw new SchemeException("buffer full", e);
        }
    }

    void write(BitSet bits, int count) throws SchemeException {
        // Rounds up to whole bytes: count 10 gives 17 / 8 = 2 bytes.
        byte[] bytes = new byte[(count + 7) / 8];
        for (int i = 0; i < count; i++) {
            if (bits.get(i)) {
                bytes[i / 8] |= (byte) (1 << (i % 8));
            }
        }
        try {
            buffer.put(bytes);
        } catch (BufferOverflowException e) {
            throw new SchemeException("buffer full", e);
        }
    }

    String readString() throws SchemeException {
        try {
            int length = buffer.getInt();
            // Checking against remaining() makes a corrupt length fail before a large array is
            // allocated; the four length bytes are already consumed.
            if (length < 0 || length > buffer.remaining()) {
                throw new SchemeException("bad string length " + length);
            }
            byte[] bytes = new byte[length];
            buffer.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (BufferUnderflowException e) {
            throw new SchemeException("end of buffer", e);
        }
    }

    BitSet readBitSet(int count) throws SchemeException {
        byte[] bytes = new byte[(count + 7) / 8];
        try {
            buffer.get(bytes);
        } catch (BufferUnderflowException e) {
            throw new SchemeException("end of buffer", e);
        }
        BitSet bits = new BitSet(count);
        for (int i = 0; i < count; i++) {
            // Padding bits past count in the last byte are ignored.
            if ((bytes[i / 8] & (1 << (i % 8))) != 0) {
                bits.set(i);
            }
        }
        return bits;
    }
}
