/*
 * Contract for sending one local crash file; failures surface as IOException.
 */
package welnolor.caughtexp.interfaces;

import java.io.IOException;

public interface CrashFileUploader {

    void uploadFile(String filePath, String crashId, String fileName, int encoding) throws IOException;
}
