// Stand-in for the host server's encrypted secret: the cipher text and the salt it was encrypted with.
package org.graylog2.security.encryption;

public record EncryptedValue(String value, String salt) {
}
