/*
 * Encodes a Tuple compactly: the first and second strings, then a one-bit flag set recording
 * whether a third string follows. The read method must consume fields in exactly the order write
 * emits them.
 */
package app.tuple;

import java.util.BitSet;

class TupleScheme extends
        Scheme<Tuple> {

    @Override
    public void write(Protocol oprot,
                      Tuple struct)
            throws SchemeException {
        BinaryProtocol protocol = (BinaryProtocol) oprot;
        protocol.write(struct.first);
        protocol.write(struct.second);
        BitSet optionals = new BitSet();
        if (struct.isThirdSet()) {
            optionals.set(0);
        }
        // The flag is written before the third value so the reader knows whether a third string is
        // present.
        protocol.write(optionals, 1);
        if (struct.isThirdSet()) {
            protocol.write(struct.third);
        }
    }

    @Override
    public void read(Protocol iprot,
                     Tuple struct)
            throws SchemeException {
        BinaryProtocol protocol = (BinaryProtocol) iprot;
        struct.first = protocol.readString();
        struct.setFirstIsSet(true);
        struct.second = protocol.readString();
        struct.setSecondIsSet(true);
        BitSet incoming = protocol.readBitSet(1);
        // If bit 0 is clear, the third field and its set-flag are left as they were.
        if (incoming.get(0)) {
            struct.third = protocol.readString();
            struct.setThirdIsSet(true);
        }
    }

}
