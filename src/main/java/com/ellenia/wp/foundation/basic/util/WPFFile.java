package com.ellenia.wp.foundation.basic.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.innerlog.InnerLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Sizes are measured in bytes. The SIZE_TYPE_* values 1 to 4 choose the unit that FormatFileSize
 * converts to.
 */
public class WPFFile {
    public final int SIZE_TYPE_B = 1;//Byte
    public final int SIZE_TYPE_KB = 2;//KB
    public final int SIZE_TYPE_MB = 3;//MB
    public final int SIZE_TYPE_GB = 4;

    private WPFFile() {
    }

    public static WPFFile getInstance() {
        return WPFFileHolder.wpfFile;
    }

    private static final class WPFFileHolder {
        static final WPFFile wpfFile = new WPFFile();
    }

    /**
     * Judge whether the file at given path exists.
     *
     * @param path The path of file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean isFileExists(@NonNull final String path) {
        boolean isExists = false;
        try {
            File file = getFileByPath(path);
            if (file == null) {
                return false;
            }
            isExists = isFileExists(file);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke isFileExists method has exception" : e.getMessage());
        }
        return isExists;
    }

    /**
     * Whether the file exists
     *
     * @param file file
     * @return true exists，false not exists
     */
    public boolean isFileExists(File file) {
        return file.exists();
    }

    /**
     * Get the file according to the path
     *
     * @param filePath File path string
     * @return null: the file path is blank; non empty: a file created according to the path
     */
    public File getFileByPath(@NonNull final String filePath) {
        return Foundation.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 得到文件的具体大小
     *
     * @param file file
     * @return the specific size of the file
     */
    public long getFileSize(File file) {
        long length = 0;
        try {
            if (!file.exists()) return 0;
            FileInputStream fis;
            fis = new FileInputStream(file);
            length = file.length();//获取文件的字节数
            fis.close();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke isFileExists method has exception" : e.getMessage());
        }
        return length;
    }

    /**
     * Get the size of the folder
     *
     * @param dirFile directory
     * @return the specific size of the file
     */
    public long getDirectorySizes(File dirFile) {
        long size = 0;
        try {
            if (!dirFile.exists()) return 0;
            if (!dirFile.isDirectory()) {
                size = getFileSize(dirFile);
            } else {
                File[] files = dirFile.listFiles();
                if (files == null) return 0;
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirectorySizes(file);//recursive
                    } else {
                        size += getFileSize(file);
                    }
                }
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getDirectorySizes method has exception" : e.getMessage());
        }
        return size;
    }

    /**
     * 可以是文件或目录，转换其大小为KB、MB、GB
     *
     * @param path          path
     * @param retUnitOfSize size type
     * @return double size
     */
    public double getFileOrFilesSize(String path, int retUnitOfSize) {
        File file = new File(path);
        return getFileOrFilesSize(file, retUnitOfSize);
    }

    /**
     * 可以是文件或目录，转换其大小为KB、MB、GB
     *
     * @param file          file
     * @param retUnitOfSize format size type
     * @return double size
     */
    public double getFileOrFilesSize(File file, int retUnitOfSize) {
        long blockSize = 0;
        try {
            if (!file.exists()) return FormatFileSize(0, retUnitOfSize);
            if (file.isDirectory()) {
                blockSize = getDirectorySizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FormatFileSize(blockSize, retUnitOfSize);
    }

    /**
     * 转换文件大小为KB、MB、GB
     *
     * @param fileSize      size
     * @param retUnitOfSize type
     * @return double size
     */
    private double FormatFileSize(long fileSize, int retUnitOfSize) {
        // 保留2位小数; a fixed locale keeps '.' as decimal separator so Double.valueOf can parse it
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0.0;
        switch (retUnitOfSize) {
            case SIZE_TYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileSize));
                break;
            case SIZE_TYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1024));
                break;
            case SIZE_TYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1048576));
                break;
            case SIZE_TYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
        }
        return fileSizeLong;
    }


    /**
     * Delete a folder and all its contents
     *
     * @param path path
     */
    public void deleteFile(String path) {
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * Delete a folder and all its contents
     *
     * @param file file
     */
    public void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) return;
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                file.delete();//如要保留文件夹，只删除文件，请注释这行
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke deleteFile method has exception" : e.getMessage());
        }
    }

    /**
     * 创建一个文件夹和 创建一个文件
     *
     * @param context  context
     * @param filePath file root path
     * @param name     the name of the file we need to create
     */
    public void createDirAndNewFile(Context context, String filePath, String name) {


        if (Foundation.isEmpty(name)) {
            throw new IllegalArgumentException("fileName is empty");
        }
        try {
            File file = context.getCacheDir();
            if (!Foundation.isEmpty(filePath)) {
                file = new File(file, filePath);//想创建的路径
                if (!file.exists()) file.mkdirs();
            }
            file = new File(file, name);
            if (!file.exists()) {
                file.createNewFile();
                file.setReadable(true, false);
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke createDirAndNewFile method has exception" : e.getMessage());
        }
    }


    /**
     * 在文件的首部添加文件头
     *
     * @param header   byte header
     * @param filePath file path
     */
    public void modifyFileHeader(byte[] header, String filePath) {
        try (RandomAccessFile rfile = new RandomAccessFile(filePath, "rw")) {
            int oldHeaderSize = (int) rfile.length();
            rfile.skipBytes(header.length); // 跳过前面header.length个字节
            byte[] filedata = new byte[oldHeaderSize - header.length];
            rfile.read(filedata); // 读取原文件内容
            rfile.seek(0);
            rfile.write(header); // 写入新文件头
            rfile.seek(header.length);
            rfile.write(filedata); // 在新文件头写入原文件内容
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke modifyFileHeader method has exception" : e.getMessage());
        }
    }

    /**
     * 获取指定文件头
     *
     * @param path    path
     * @param headLen byte header length
     * @return byte array of the file header
     */
    public byte[] getFileHeader(String path, int headLen) {
        byte[] head = null;
        File fileSource = getFileByPath(path);
        if (fileSource == null) return null;
        if (!fileSource.exists()) {
            return null;
        }
        long size = fileSource.length();
        if (size < headLen) {
            return null;
        }
        try (FileInputStream is = new FileInputStream(path)) {
            head = new byte[headLen];
            is.read(head, 0, headLen);
            is.close();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getFileHeader method has exception" : e.getMessage());
        }
        return head;
    }

}
