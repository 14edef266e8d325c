package gnet.android;

/** Loads the Cronet engine's native library. */
public interface LibraryLoader {
    LibraryLoader DEFAULT = System::loadLibrary;

    void loadLibrary(String libName);
}
