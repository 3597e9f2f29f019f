/*
 * Encrypts and decrypts strings with AES through one shared instance, carrying cipher text as
 * Base64 text. The static xEncrypt and xDecrypt wrappers catch every exception and return null
 * instead, while the instance methods throw.
 */
package quantum.org.quran.libs;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZedEnc
{
    private static final String key = "Bar12345Bar12345";
    /**
     * The key is built from the constant's bytes in the platform default charset, and both
     * directions use it, so text encrypted here decrypts only with the same constant.
     */
    private Key aesKey = new SecretKeySpec(key.getBytes(), "AES");

    public static String xDecrypt(String data)
    {
        String orginal = null;
        try
        {
            orginal = getInstance().decrypt(data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return orginal;
    }

    public static String xEncrypt(String data)
    {
        String orginal = null;
        try
        {
            orginal = getInstance().encrypt(data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return orginal;
    }

    private static ZedEnc _this;
    public static ZedEnc getInstance()
    {
        // Created lazily on first use and then reused by both wrappers.
        if(_this == null) _this = new ZedEnc();
        return _this;
    }

    private ZedEnc() {}

    public String encrypt(String data) throws Exception
    {
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, aesKey);
        // Plain text bytes use the default charset, and the cipher output is Base64-encoded with
        // Android's DEFAULT flags.
        String encryptedValue = Base64.encodeToString(c.doFinal(data.getBytes()),Base64.DEFAULT);
        return encryptedValue;
    }

    public String decrypt(String encryptedData) throws Exception
    {
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, aesKey);
        // Reverses encrypt: Base64 decode, decrypt, then build a string in the default charset.
        // Malformed input throws from decode or doFinal.
        byte[] decordedValue = Base64.decode(encryptedData, Base64.DEFAULT);
        byte[] decValue = c.doFinal(decordedValue);
        String decryptedValue = new String(decValue);
        return decryptedValue;
    }

}
