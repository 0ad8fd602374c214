/*
 * Encrypts strings with DES and writes the ciphertext as lowercase hex, and reverses the process.
 * The constructor builds one key from the password and uses it to set up an encrypt cipher and a
 * decrypt cipher, which are reused for every call. So output of encryptToHex passed to
 * decryptFromHex with the same key returns the original text. Strings become bytes through the
 * platform default charset on both sides.
 */
package com.quarilia.bgclouds.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    private static String defaultKey = "YOUR_DES_KEY";
    private Cipher encryptor = null;

    private Cipher decryptor = null;

    private DesCipher(String password) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Key key = null;

        byte[] keyBytes = password.getBytes();
        key = buildKey(keyBytes);

        // "DES" alone leaves the mode and padding to the provider's defaults.
        encryptor = Cipher.getInstance("DES");
        encryptor.init(Cipher.ENCRYPT_MODE, key);

        decryptor = Cipher.getInstance("DES");
        decryptor.init(Cipher.DECRYPT_MODE, key);
    }

    public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        this(defaultKey);
    }

    private static Key buildKey(byte[] keyBytes) {
        byte[] key = new byte[8];
        // Copies at most the first 8 password bytes; a shorter password leaves the rest as zero.
        // For example, a 5-byte password gives its 5 bytes followed by 3 zero bytes, and bytes
        // after the eighth are ignored.
        for (int i = 0; i < keyBytes.length && i < key.length; i++) {
            key[i] = keyBytes[i];
        }

        Key desKey = new SecretKeySpec(key, "DES");
        return desKey;
    }

    public final String encryptToHex(String inputString)
            throws BadPaddingException, IllegalBlockSizeException {

        byte[] byteString = inputString.getBytes();

        byte[] encrypted = encryptor.doFinal(byteString);
        int iLen = encrypted.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            // Adding 256 maps a signed byte into 0–255: byte -1 becomes 255 and prints as "ff".
            // Byte 5 prints as "05" thanks to the leading zero, so every byte gives exactly two
            // hex digits.
            int intTmp = encrypted[i];
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    public final String decryptFromHex(String hexString) {
        // Any failure returns this initial value instead of throwing; this includes odd-length or
        // non-hex input and bad padding.
        String decryptString = "";
        try {
            byte[] encrypted = hexToBytes(hexString);
            byte[] decryptByteString = null;

            decryptByteString = decryptor.doFinal(encrypted);

            decryptString = new String(decryptByteString);
        } catch (Exception e) {
        }
        return decryptString;
    }

    private static byte[] hexToBytes(String strHex) {
        int n = 0;
        byte[] abt = strHex.getBytes();
        int iLen = abt.length;
        int intT;
        byte[] bytes = new byte[iLen / 2];
        // Reads two characters per byte, so "ff05" gives {-1, 5}. With an odd length, the last
        // substring runs past the end and throws.
        for (int i = 0; i < iLen; i += 2) {
            String strTmp = new String(abt, i, 2);
            intT = Integer.parseInt(strTmp, 16);
            bytes[n] = (byte) intT;
            n++;
        }
        return bytes;
    }
}
