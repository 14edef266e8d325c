// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): a network failure with Cronet's error code.
package gnet.android.org.chromium.net;

public class NetworkException extends CronetException {
    private final int errorCode;

    public NetworkException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
