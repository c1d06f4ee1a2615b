package app.tuple;

/**
 * A struct could not be written or read.
 */
class SchemeException extends Exception {

    private static final long serialVersionUID = 1L;

    SchemeException(String message) {
        super(message);
    }

    SchemeException(String message, Throwable cause) {
        super(message, cause);
    }
}
