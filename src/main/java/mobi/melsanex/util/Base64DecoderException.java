package mobi.melsanex.util;

/**
 * Thrown by {@link Base64#decode(String)} when the text cannot be decoded.
 */
public class Base64DecoderException extends Exception {

    /**
     * This is a checked exception, so every caller of decode must catch or declare it.
     */
    public Base64DecoderException(String message) {
        super(message);
    }
}
