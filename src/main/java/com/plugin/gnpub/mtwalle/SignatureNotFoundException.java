package com.plugin.gnpub.mtwalle;

/**
 * The file has no APK Signing Block (for example an unsigned or V1-only package).
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
