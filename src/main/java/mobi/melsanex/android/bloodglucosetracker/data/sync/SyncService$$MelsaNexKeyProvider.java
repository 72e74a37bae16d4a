/*
 * Builds a key string at run time from a Base64 constant instead of storing it in plain text.
 * getKey first decodes the constant. It then XORs the decoded bytes, chunk by chunk, against the
 * UTF-8 bytes of a fixed key string. Each chunk's length is the next value that Looper yields over
 * shifts. The two helpers only turn strings and arrays into byte lists for that loop.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mobi.melsanex.util.Base64;
import mobi.melsanex.util.Base64DecoderException;
import mobi.melsanex.util.KeyProvider;
import mobi.melsanex.util.Looper;

public class SyncService$$MelsaNexKeyProvider implements KeyProvider {
    
    /**
     * Chunk lengths used by getKey. The largest, 8, must stay no longer than the key string's 12
     * UTF-8 bytes, or key.next() runs out partway through a chunk.
     */
    private static final List<Integer> shifts = Arrays.asList(5, 8, 2, 1, 7);
    
    private static final String cipherTextB64 = "LCEtLiILKSouDA0ZUQoBJlgfVC4qNy0nKSUjKCA5XC0mLyF7Ig8qIik1KSoWQzEGUAQGOAkoAQhVBQkOUBcnDAoDOy9fDCpSKy0IR1QHGRFdFjldCwIdDQAKEg8OLiYoJDAjFBgkEixcJwAACkMVXQoUECJHMisPGQpWGh8eC3MNLAskWiIeUz5QNwYWKDhXWCBDXhcfSzYHClgaJz5dPwQ7JTQBCBsmDTVaUFB0MB00JgosXz4iPVYjE14IFjkmHzwwMQ0EOCoYLzxeHSsYNQ8XFiE5KhAfXD86CApHAygcFCA4NwE7WQpYPQcFIj0ZDFlDIjwSCl8vVCcUQ1gtVigRSgULXAYDMlEzOiYWHydbHTYDTlgQVQ4oGygAXg8MShEOFScDNl8FXyY1LhENXyQMUgcRJRJxEVhKAgY8JD4JHyQRJisFIw9UB18lD3EpDScXDy0lMzAqBgceXzgwWy8iJC8uXRUyAwg/JzsxPB45W1wmQDIhTxlSLFlYDwcvKjktKCo3KSM=";

    /**
     * Returns an empty list if UTF-8 is reported as unsupported.
     */
    private static List<Byte> getByteListFromString(String s) {
        try {
            return getByteListFromByteArray(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            return new LinkedList<Byte>();
        }
    }

    private static List<Byte> getByteListFromByteArray(byte[] ba) {
        List <Byte> byteList = new LinkedList<Byte>();

        for (byte b : ba) {
            byteList.add(b);
        }
        return byteList;
    }

    @Override
    public String getKey() {
        byte[] keyByteArray = null;
        try {
            // A malformed constant makes getKey return an empty string rather than throw.
            keyByteArray = Base64.decode(cipherTextB64);
        } catch (Base64DecoderException bde) {
            return "";
        }

        Iterator<Byte> encBytes = getByteListFromByteArray(keyByteArray).iterator();

        Iterator<Integer> shift = new Looper<Integer>(shifts);

        List<Byte> keyBytes = getByteListFromString("ahdlkfh9ashk");

        ByteArrayOutputStream bos = new ByteArrayOutputStream(keyByteArray.length);

        // each chunk is XORed against the start of the key
        while (encBytes.hasNext()) {
            // A fresh key iterator for each chunk, so every chunk starts again at key byte 0. For
            // example, the first chunk XORs 5 bytes with key bytes 0 to 4, and the next XORs 8
            // bytes with key bytes 0 to 7.
            Iterator<Byte> key = keyBytes.iterator();
            int shiftBy = shift.next();
            // The hasNext check ends the last chunk early when the decoded bytes run out before
            // shiftBy reaches zero.
            while (shiftBy > 0 && encBytes.hasNext()) {
                // The Byte operands unbox to int, and ByteArrayOutputStream.write keeps only the
                // low 8 bits of the XOR result.
                bos.write(encBytes.next() ^ key.next());
                shiftBy--;
            }
        }
        try {
            return new String(bos.toByteArray() , "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            return "";
        }
    }
}
