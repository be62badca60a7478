package mobi.briderix.slots.error;

/**
 * Checked error that carries a string code, a key for Connection.getString (e.g. "error_103").
 */
public class StringCodeException extends Exception {

    public StringCodeException(String code) {
        super(code);
    }
}
