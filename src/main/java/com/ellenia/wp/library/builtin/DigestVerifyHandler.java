/*
 * Computes a file's digest with the algorithm named at construction and reports whether its hex
 * form matches an expected signature, ignoring case. A missing file, an algorithm the platform
 * cannot supply, a read error or a mismatch all return false instead of throwing.
 */
package com.ellenia.wp.library.builtin;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * <p/>
 * An implement of the "common" MessageDigest verify handler;
 *
 * @see MessageDigest
 */
public class DigestVerifyHandler implements VerifyHandler {
    private String algorithm;

    /**
     * An empty or null name is rejected here; an unsupported but non-empty name is only detected
     * later, in verifyFile.
     */
    public DigestVerifyHandler(String algorithm) {
        if (TextUtils.isEmpty(algorithm)) {
            throw new IllegalArgumentException("algorithm is empty");
        }
        this.algorithm = algorithm;
    }

    @Override
    public boolean verifyFile(File file, String signature) {
        // Init message digest, using the algorithm
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            return false; // unknown algorithm
        }

        if (file.exists()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));

                // 2 << 10 is 2048, so the file is hashed in 2 KB chunks.
                byte[] bytes = new byte[2 << 10];
                int count;
                while ((count = source.read(bytes)) != -1) {
                    // Only the first count bytes are fed to the digest, because the last read can
                    // fill the buffer only partly.
                    digest.update(bytes, 0, count);
                }

                // All done, find the digest
                if (ByteString.of(digest.digest()).hex().equalsIgnoreCase(signature)) {
                    return true;
                }

            } catch (IOException e) {  /* read failure counts as a failed check */
            } finally {
                // Runs on the match, mismatch and read-failure paths alike, so the source is
                // closed whichever return is taken.
                Util.closeQuietly(source);
            }
        }

        return false;
    }
}
