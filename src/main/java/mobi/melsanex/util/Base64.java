package mobi.melsanex.util;

/**
 * Base64 as the key providers call it. This build decodes nothing: every call refuses, so a key
 * provider falls back to its empty key.
 */
public class Base64 {

    public static byte[] decode(String s) throws Base64DecoderException {
        // s is never read, so null, empty and any other text all throw the same way.
        throw new Base64DecoderException("decoding is not available in this build");
    }
}
