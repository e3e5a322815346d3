// Stand-in for the key derivation of the maker's native crypto library (libGMCrypto): the key is
// the hex SHA-256 of the input, not the library's own algorithm.
package com.lorreno.common.crypt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter {

    private MessageDigest digest;

    public void initEncrypter(int mode) throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance("SHA-256");
    }

    /**
     * Writes the key into secretKey and its length into secretKeySize[0], which holds the
     * capacity on entry. False when the key does not fit.
     */
    public boolean computeSecretKey(String input, byte[] secretKey, int[] secretKeySize) {
        String hex = String.format("%064x", new BigInteger(1, digest.digest(input.getBytes(StandardCharsets.UTF_8))));
        byte[] key = hex.getBytes(StandardCharsets.US_ASCII);
        if (key.length > secretKeySize[0]) {
            return false;
        }
        System.arraycopy(key, 0, secretKey, 0, key.length);
        secretKeySize[0] = key.length;
        return true;
    }

    public void destroyEncrypter() {
        digest = null;
    }
}
