package app.tuple;

/**
 * Writes a struct of type T to a protocol and reads it back.
 */
abstract class Scheme<T> {

    abstract void write(Protocol oprot, T struct) throws SchemeException;

    abstract void read(Protocol iprot, T struct) throws SchemeException;
}
