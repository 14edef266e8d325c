// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack).
package gnet.android.org.chromium.net;

import java.io.IOException;

public abstract class CronetException extends IOException {
    protected CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
