package app.monitor.upload;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The upload body's encryption: a fresh AES session key per upload (sent in the key header with
 * version 1), AES-GCM over the body. Version 2 would wrap the session key with the server's public
 * key, which is not held here, so wrapping fails.
 */
public final class UploadCrypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    private UploadCrypto() {
    }

    /** A new 128-bit session key, Base64 without line breaks. */
    public static String newSessionKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    public static String wrapKey(String sessionKey) throws GeneralSecurityException {
        throw new GeneralSecurityException("no server public key available");
    }

    /** The 12-byte nonce followed by the AES-GCM ciphertext of data. */
    public static byte[] encrypt(String sessionKey, byte[] data) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(sessionKey, Base64.NO_WRAP), "AES"),
                new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return out;
    }
}
