package gnet.android;

/** Engine a request goes through. */
public enum GNetClientType {
    OK_HTTP, CRONET
}
