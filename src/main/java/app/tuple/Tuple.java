package app.tuple;

/**
 * Two required strings and an optional third. A field is set when it is not null; clearing its
 * set-flag clears the field.
 */
class Tuple {

    String first;

    String second;

    String third;

    boolean isThirdSet() {
        return third != null;
    }

    void setFirstIsSet(boolean value) {
        if (!value) {
            first = null;
        }
    }

    void setSecondIsSet(boolean value) {
        if (!value) {
            second = null;
        }
    }

    void setThirdIsSet(boolean value) {
        if (!value) {
            third = null;
        }
    }
}
