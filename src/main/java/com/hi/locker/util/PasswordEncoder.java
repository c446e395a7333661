package com.hi.locker.util;

import java.security.MessageDigest;

/**
 * One-way encoding of the PIN: the hex SHA-256 digest of its UTF-8 bytes, the same in every run,
 * so that the stored form is compared with the encoded entry.
 */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String pin) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
