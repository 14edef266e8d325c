// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): keeps the builder's settings and listeners; requests go through java.net.HttpURLConnection.
package gnet.android.org.chromium.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExperimentalCronetEngine extends CronetEngine {

    final Builder builder;
    private final List<RequestFinishedInfo.Listener> finishedListeners = new CopyOnWriteArrayList<>();
    private String netLogFile;

    ExperimentalCronetEngine(Builder builder) {
        this.builder = builder;
    }

    public ExternalHostResolver hostResolver() {
        return builder.hostResolver;
    }

    /** Adds a listener told of each finished request. */
    public void addRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        finishedListeners.add(listener);
    }

    /** Starts the net log into the given file. */
    public void OOOO(String fileName) {
        startNetLogToFile(fileName, false);
    }

    public void startNetLogToFile(String fileName, boolean logAll) {
        netLogFile = fileName;
        try {
            new File(fileName).createNewFile();
        } catch (IOException ignored) {
        }
    }

    /** Flushes the net log. */
    public void OOOO() {
    }

    /** Stops the net log. */
    public void stopNetLog() {
        netLogFile = null;
    }

    public String netLogFile() {
        return netLogFile;
    }

    public void reportFinished(RequestFinishedInfo info) {
        for (RequestFinishedInfo.Listener listener : finishedListeners) {
            listener.getExecutor().execute(() -> listener.onRequestFinished(info));
        }
    }

    public static class Builder extends CronetEngine.Builder {
        final List<Object[]> publicKeyPins = new ArrayList<>();
        boolean pinningBypassForLocalTrustAnchors = true;
        String experimentalOptions;

        public Builder(Context context) {
            super(context);
        }

        /** Adds the public key pins of a host. */
        public Builder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains, Date expirationDate) {
            publicKeyPins.add(new Object[]{hostName, pinsSha256, includeSubdomains, expirationDate});
            return this;
        }

        /** Whether pins may be bypassed for local trust anchors. */
        public Builder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) {
            pinningBypassForLocalTrustAnchors = value;
            return this;
        }

        /** Experimental options as JSON. */
        public Builder setExperimentalOptions(String options) {
            experimentalOptions = options;
            return this;
        }

        @Override
        public ExperimentalCronetEngine build() {
            return new ExperimentalCronetEngine(this);
        }
    }
}
