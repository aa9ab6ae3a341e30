/*
 * getKey reads the PEM asset into one base64 string, and sign turns that string back into a key on
 * each call, so callers pass the result of the first to the second. Nothing is cached between
 * calls.
 */
package com.valratia.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signatures of request parameters, made with the app's private key. The key is a PKCS#8 key
 * in the asset file "rsa_private_key.pem"; when it is missing getKey throws, and callers send the
 * request without a signature.
 */
public class RSAUtils {
    private static final String KEY_ASSET = "rsa_private_key.pem";
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    private RSAUtils() {
    }

    /** The base64 (PKCS#8) private key, without the PEM header and footer lines. */
    public static String getKey(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(KEY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the whole asset before decoding, so a multi-byte character split across buffer
            // reads stays intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            StringBuilder key = new StringBuilder();
            for (String line : out.toString("UTF-8").split("\\r?\\n")) {
                // Drops the PEM marker lines and joins the rest, trimmed, into one unbroken base64
                // string.
                if (!line.startsWith("-----")) {
                    key.append(line.trim());
                }
            }
            return key.toString();
        }
    }

    /** The base64 signature of data with the base64 PKCS#8 private key. */
    public static String sign(byte[] data, String privateKey) throws Exception {
        // A key that is not valid base64 or not PKCS#8 makes this throw, and the exception reaches
        // the caller.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(key);
        signature.update(data);
        // NO_WRAP keeps the signature on one line with no trailing newline.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
