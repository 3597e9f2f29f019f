/*
 * Turns a string into its SHA-1 digest as lowercase hex. SHA1 encodes the text as ISO-8859-1 bytes
 * and digests them, then convertToHex turns the 20-byte hash into 40 characters; HadithApi uses
 * the result as a cache file name.
 */
package bd.org.qm.libhadith;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1 {

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The high nibble is written first, then the loop swaps in the low nibble, and
            // two_halfs makes the body run exactly twice. Example: byte 0xAF writes 10 as 'a',
            // then 15 as 'f'.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9)
                        ? (char) ('0' + halfbyte)
                        : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

}
