package gnet.android;

/** Text encryption with a key (the DNS service's AES or DES scheme). */
interface TCloudCryptor {
    String encrypt(String plain, String key) throws TCloudCryptorGeneralException;

    String decrypt(String data, String key) throws TCloudCryptorGeneralException;
}
