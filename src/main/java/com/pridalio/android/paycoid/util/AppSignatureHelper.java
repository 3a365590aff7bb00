/*
 * Reads the app's signing certificates from PackageManager and turns each one into a short hash
 * string. A failure is logged and leaves the list empty or partly filled, so callers handle an
 * empty list.
 */
package com.pridalio.android.paycoid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.pridalio.android.paycoid.log.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app hashes SMS verification messages end with: SHA-256 of "package signature", first 9
 * bytes, Base64, 11 characters. One per signing certificate.
 */
public class AppSignatureHelper {
    private static final String TAG = AppSignatureHelper.class.getSimpleName();

    /**
     * Only its package name and PackageManager are used.
     */
    private final Context context;

    public AppSignatureHelper(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // No signatures gives an empty list rather than an error.
            if (signatures == null) {
                return hashes;
            }
            for (Signature signature : signatures) {
                // The hashed text is the package name, one space, then the certificate written as
                // hex characters.
                String appInfo = packageName + " " + signature.toCharsString();
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Keeps the first 9 of the 32 digest bytes.
                byte[] hash = Arrays.copyOfRange(digest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, 9);
                String base64 = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
                // 9 bytes are 72 bits, which Base64 writes as exactly 12 characters. NO_WRAP keeps
                // out a trailing newline, and the first 11 characters are the hash.
                hashes.add(base64.substring(0, 11));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return hashes;
    }
}
