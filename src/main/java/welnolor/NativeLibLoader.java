package welnolor;

/** Loads a native library on the app's behalf (for example from a patched path). */
public interface NativeLibLoader {
    void loadLibrary(String libName);
}
