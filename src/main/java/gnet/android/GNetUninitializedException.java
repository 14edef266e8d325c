package gnet.android;

/** No client of the wanted type is registered. */
public class GNetUninitializedException extends Exception {
    public GNetUninitializedException(String message) {
        super(message);
    }
}
