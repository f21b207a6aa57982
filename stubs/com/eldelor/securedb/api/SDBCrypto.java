// Stand-in for the SecureDB core library's crypto API (the real library and its key server can't
// be had here).
package com.eldelor.securedb.api;

import com.eldelor.securedb.api.util.KACipherUtil;
import com.eldelor.securedb.api.util.SDBException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * AES encryption per object name: with no key server, the key is the SHA-256 of objName. Cipher
 * text is Base64.
 */
public class SDBCrypto
{
    private static final String VERSION = "SDB_JAVA_API stand-in 1.0";
    private static final int CRYPTO_ERROR = 2000;

    public static String encryptCEV(String objName, String plainData, String charSet) throws SDBException
    {
        try
        {
            return objectCipher(objName).doEncryptEncode(plainData.getBytes(charSet));
        }
        catch (Exception e)
        {
            throw new SDBException("[SDBCrypto] encrypt failed :: " + e, CRYPTO_ERROR);
        }
    }

    public static String decryptCEV(String objName, String cipherData, String charSet) throws SDBException
    {
        try
        {
            return new String(objectCipher(objName).doDecodeDecrypt(cipherData), charSet);
        }
        catch (Exception e)
        {
            throw new SDBException("[SDBCrypto] decrypt failed :: " + e, CRYPTO_ERROR);
        }
    }

    public static String DigestSha1(String data)
    {
        return hexDigest("SHA-1", data);
    }

    public static String DigestSha256(String data)
    {
        return hexDigest("SHA-256", data);
    }

    public static String getVersion()
    {
        return VERSION;
    }

    private static KACipherUtil objectCipher(String objName) throws GeneralSecurityException
    {
        return new KACipherUtil(MessageDigest.getInstance("SHA-256").digest(objName.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hexDigest(String algorithm, String data)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e); // every Java platform has SHA-1 and SHA-256
        }
    }
}
