/*
 * Checks that TupleScheme writes a Tuple to a BinaryProtocol and reads it back unchanged,
 * including whether its optional third field was set.
 */
package app.tuple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

public class TupleSchemeTest {

    /**
     * Writes into a 256-byte buffer, flips it for reading, and asserts that the reader consumes
     * exactly the bytes written.
     */
    private static Tuple roundTrip(Tuple written) throws SchemeException {
        ByteBuffer buffer = ByteBuffer.allocate(256);
        new TupleScheme().write(new BinaryProtocol(buffer), written);
        buffer.flip();
        Tuple read = new Tuple();
        new TupleScheme().read(new BinaryProtocol(buffer), read);
        assertEquals(0, buffer.remaining());
        return read;
    }

    @Test
    public void allThreeFieldsComeBack() throws SchemeException {
        Tuple tuple = new Tuple();
        tuple.first = "a";
        // Non-ASCII, so multi-byte text must survive the trip.
        tuple.second = "第二";
        tuple.third = "c";

        Tuple read = roundTrip(tuple);

        assertEquals("a", read.first);
        assertEquals("第二", read.second);
        assertTrue(read.isThirdSet());
        assertEquals("c", read.third);
    }

    @Test
    public void unsetThirdStaysUnset() throws SchemeException {
        // third is never assigned and second is empty: both must come back as they were, with
        // third still unset and null.
        Tuple tuple = new Tuple();
        tuple.first = "a";
        tuple.second = "";

        Tuple read = roundTrip(tuple);

        assertEquals("a", read.first);
        assertEquals("", read.second);
        assertFalse(read.isThirdSet());
        assertNull(read.third);
    }
}
