package gnet.android;

class TCloudCryptorDesException extends TCloudCryptorGeneralException {
    TCloudCryptorDesException(String message, Throwable cause) {
        super(message, cause);
    }
}
