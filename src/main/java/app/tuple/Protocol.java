package app.tuple;

/**
 * A wire format a Scheme writes to and reads from.
 */
interface Protocol {
}
