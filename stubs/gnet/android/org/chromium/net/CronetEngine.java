// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): requests go through java.net.HttpURLConnection.
package gnet.android.org.chromium.net;

import android.content.Context;

import gnet.android.org.chromium.net.urlconnection.CronetHttpURLConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class CronetEngine {

    /** Opens a connection that runs through this engine and reports to its finished listeners. */
    public URLConnection openConnection(URL url) throws IOException {
        return new CronetHttpURLConnection(url, (HttpURLConnection) url.openConnection(), (ExperimentalCronetEngine) this);
    }

    public static class Builder {
        protected final Context context;
        protected boolean brotliEnabled;
        protected boolean quicEnabled;
        protected LibraryLoader libraryLoader;
        protected ExternalHostResolver hostResolver;

        public Builder(Context context) {
            this.context = context;
        }

        /** Enables Brotli. */
        public Builder enableBrotli(boolean enabled) {
            brotliEnabled = enabled;
            return this;
        }

        /** Enables QUIC. */
        public Builder enableQuic(boolean enabled) {
            quicEnabled = enabled;
            return this;
        }

        /** Loader of the native library; kept, nothing native is loaded here. */
        public Builder setLibraryLoader(LibraryLoader loader) {
            libraryLoader = loader;
            return this;
        }

        /** Host resolver the engine asks for addresses. */
        public Builder OOOO(ExternalHostResolver resolver) {
            hostResolver = resolver;
            return this;
        }

        public CronetEngine build() {
            return new ExperimentalCronetEngine((ExperimentalCronetEngine.Builder) this);
        }

        public abstract static class LibraryLoader {
            public abstract void loadLibrary(String libName);
        }
    }
}
