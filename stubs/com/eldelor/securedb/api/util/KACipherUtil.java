// Stand-in for the SecureDB core library's cipher utility (the real library can't be had here).
package com.eldelor.securedb.api.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with Base64 text. The server key cipher uses this stand-in's own fixed key,
 * the ASCII text "SDBStandInSvrKey", so a value for sdbapi.conf is made with:
 * printf %s VALUE | openssl enc -aes-128-ecb -K 5344425374616e64496e5376724b6579 -base64 -A
 */
public class KACipherUtil
{
    private static final byte[] SERVER_KEY = "SDBStandInSvrKey".getBytes(StandardCharsets.US_ASCII);

    private final SecretKeySpec key;

    public KACipherUtil(byte[] key)
    {
        this.key = new SecretKeySpec(key, "AES");
    }

    public static KACipherUtil getServerKeyCipherUtil()
    {
        return new KACipherUtil(SERVER_KEY);
    }

    public byte[] doDecodeDecrypt(String data) throws GeneralSecurityException
    {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data));
    }

    public String doEncryptEncode(byte[] data) throws GeneralSecurityException
    {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data));
    }

    private Cipher cipher(int mode) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }
}
