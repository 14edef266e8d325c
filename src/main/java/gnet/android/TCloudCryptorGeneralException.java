package gnet.android;

class TCloudCryptorGeneralException extends Exception {
    TCloudCryptorGeneralException(String message, Throwable cause) {
        super(message, cause);
    }
}
