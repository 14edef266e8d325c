package gnet.android;

class TCloudCryptorAesException extends TCloudCryptorGeneralException {
    TCloudCryptorAesException(String message, Throwable cause) {
        super(message, cause);
    }
}
