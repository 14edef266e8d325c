/*
 * Packs a single file into a one-entry ZIP archive next to it, and extracts an archive's contents
 * into one output file, copying through a byte buffer in both directions. The path-based zipFile
 * works out the archive name, hands off to the File-based overload, and turns any failure into an
 * empty string. One shared instance is reached through getInstance.
 */
package com.ellenia.wp.foundation.basic.util;

import com.ellenia.wp.foundation.innerlog.InnerLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class WPFZip {

    /**
     * Fallback buffer size of 8192 bytes, used when a caller passes zero or a negative length.
     */
    private static final int BUFFER_LEN = 8 * 1024;
    public static WPFZip getInstance(){
        return WPFZipHolder.wpfZip;
    }

    private WPFZip(){}

    /**
     * zip file
     * @return zipfile path
     */
    public String zipFile(String filePath, int bufferLen) {
        try {
            File sourceFile = new File(filePath);
            if (!sourceFile.exists()) {
                return "";
            }
            // The archive goes in the source's directory, named with the text before the first
            // dot, so /data/report.v2.txt becomes /data/report.zip.
            File zipFile = new File(sourceFile.getParentFile(), getFileName(sourceFile) + ".zip");
            zipFile(sourceFile, zipFile, bufferLen);
            return zipFile.getAbsolutePath();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null
                    ? "invoke zipFile(String path) method has exception"
                    : e.getMessage());
        }
        return "";
    }

    public void zipFile(File sourceFile, File zipFile, int bufferLen) throws IOException {
        bufferLen = (bufferLen > 0) ? bufferLen : BUFFER_LEN;
        try (ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(zipFile));
             InputStream inputStream = new BufferedInputStream(new FileInputStream(sourceFile))
        ) {
            // The single entry keeps the full source name, extension included, unlike the archive
            // name.
            ZipEntry entry = new ZipEntry(sourceFile.getName());
            zipOutputSteam.putNextEntry(entry);
            byte[] buffer = new byte[bufferLen];

            int size = 0;

            while ((size = inputStream.read(buffer, 0, buffer.length)) != -1) {
                zipOutputSteam.write(buffer, 0, size);
            }

            inputStream.close();
            zipOutputSteam.closeEntry();
        }
    }

    /**
     * unzip
     */
    public void unZipFile(File sourceFile, File zipFile, int bufferLen) throws IOException {
        bufferLen = (bufferLen > 0) ? bufferLen : BUFFER_LEN;
        try (ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
             BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(zipFile))
        ) {
            ZipEntry entry = null;
            byte[] buffer = new byte[bufferLen];

            int readLen = -1;
            // getNextEntry moves to each entry in turn, and the inner read returns -1 at the end
            // of that entry, so the data of every entry is appended in order to the same output
            // file; entry names are ignored.
            while ((entry = inputStream.getNextEntry()) != null) {
                while ((readLen = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readLen);
                }
            }
            outputStream.close();
            inputStream.close();
        }
    }

    private String getFileName(File file) {
        String name = file.getName();
        int index = name.indexOf(".");
        // A name with no dot (index -1) or only a leading dot (index 0), such as .profile, is
        // returned whole.
        if (index <= 0) {
            return name;
        }
        return name.substring(0, index);
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialisation ensures that happens only once.
     */
    private final static class WPFZipHolder {
        final static WPFZip wpfZip = new WPFZip();
    }
}
