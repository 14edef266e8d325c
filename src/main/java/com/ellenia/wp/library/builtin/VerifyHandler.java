package com.ellenia.wp.library.builtin;

import java.io.File;

/** Checks a downloaded file against the code the request carries. */
public interface VerifyHandler {
    /** Compares the file's MD5 with the code. */
    VerifyHandler defaultHandler = new DigestVerifyHandler("MD5");

    boolean verifyFile(File file, String signature);

    default boolean verify(File file, String signature) {
        return verifyFile(file, signature);
    }
}
