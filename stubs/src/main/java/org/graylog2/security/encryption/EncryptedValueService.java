// Stand-in for the host server's encryption of secrets: AES-GCM under a key derived from the server's secret.
package org.graylog2.security.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedValueService {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final HexFormat HEX = HexFormat.of();
    private final SecretKeySpec key;

    public EncryptedValueService(String passwordSecret) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(passwordSecret.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public EncryptedValue encrypt(String plainText) {
        final byte[] salt = new byte[12];
        RANDOM.nextBytes(salt);
        final byte[] cipherText = run(Cipher.ENCRYPT_MODE, salt, plainText.getBytes(StandardCharsets.UTF_8));
        return new EncryptedValue(HEX.formatHex(cipherText), HEX.formatHex(salt));
    }

    public String decrypt(EncryptedValue encryptedValue) {
        final byte[] plain = run(Cipher.DECRYPT_MODE, HEX.parseHex(encryptedValue.salt()), HEX.parseHex(encryptedValue.value()));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] salt, byte[] input) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, salt));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " value", e);
        }
    }
}
