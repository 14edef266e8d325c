// Stand-in for Luban (top.zibin.luban, image compression, AAR only): names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
