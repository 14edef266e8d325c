/*
 * Obtains OAID, VAID and AAID through the miitmdid SDK (MdidSdkHelper) and hands them to an
 * AppIdsUpdater callback. loadDeviceIds first sets up the SDK certificate once per instance. It
 * prefers a downloaded PEM file recorded in HdidManager storage, falls back to the bundled asset,
 * and then starts the SDK with this object as the listener. Results arrive through onSupport,
 * either from the SDK or from loadDeviceIds itself, which passes a fresh IdSupplierImpl on each
 * failure path so the caller still gets a callback. The native library is loaded when the class
 * loads, and the constructor rejects any SDK version code other than the one it expects.
 */
package com.ellenia.wp.hdmiitmdid;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.ellenia.wp.foundation.storage.WPFMMKV;
import com.ellenia.wp.hdid.HdidManager;
import com.ellenia.wp.hdid.config.Logger;
import com.ellenia.wp.hdid.config.Tracker;
import com.ellenia.wp.hdid.util.FileUtil;
import com.ellenia.wp.hdid.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;

public class HDMiitHelper implements IIdentifierListener {
    /**
     * Once true, later loadDeviceIds calls skip certificate setup. It stays false after a failure,
     * so the next call tries again.
     */
    private boolean certInitialized = false;
    private boolean debug = true;
    private String certAssetPath;

    static {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e("HDMiitHelper Load Library msaoaidsec Failed "+e.getMessage());
        }
    }

    private String oaid;
    private String vaid;
    private String aaid;


    private final AppIdsUpdater idsUpdater;

    public HDMiitHelper(AppIdsUpdater idsUpdater, boolean debug, String certAssetPath) {
        if (MdidSdkHelper.SDK_VERSION_CODE != 20220520) {
            Logger.e("HDMiitHelper SDK version incorrect.");
            throw new RuntimeException("SDK version incorrect");
        }

        this.idsUpdater = idsUpdater;
        this.debug = debug;
        this.certAssetPath = certAssetPath;
    }

    public void loadDeviceIds(Context context) {
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        int errCode;


        // try init cert
        if (!certInitialized) {
            WPFMMKV wpfmmkv = HdidManager.getInstance().getStorage();
            // The three stored values describe the downloaded certificate: its path, its source
            // URL and its expected MD5. Each one defaults to empty when absent.
            String newCertFilePath = wpfmmkv.decode(String.class, "hdid_cert_file", "");
            String newCertFileUrl = wpfmmkv.decode(String.class, "hdid_cert_url", "");
            String newCertFileMd5 = wpfmmkv.decode(String.class, "hdid_cert_hash", "");
            boolean isNewCertFileExists = new File(newCertFilePath).exists();
            boolean isNewCertFileValid = isCertFileValid(newCertFilePath, newCertFileUrl, newCertFileMd5, isNewCertFileExists);

            Logger.d("HDMiitHelper newCertFileUrl="+newCertFileUrl+",newCertFileMd5="+newCertFileMd5
                    +",newCertFilePath="+newCertFilePath+",isNewCertFileExists="+isNewCertFileExists
                    +",isNewCertFileValid="+isNewCertFileValid);

            // use the downloaded cert file only when its md5 matches the stored one
            if (isNewCertFileValid) {
                File newCertFile = new File(newCertFilePath);
                Logger.d("HDMiitHelper InitCert from path="+newCertFilePath);

                if (newCertFile.exists()) {
                    try{
                        certInitialized = MdidSdkHelper.InitCert(context, FileUtil.loadPemFromFile2(context, newCertFilePath));
                    }catch (Throwable e){
                        e.printStackTrace();
                        Logger.e("HDMiitHelper InitCert from "+newCertFilePath+" Failed "+e.getMessage());
                    }
                    Tracker.trackCertInit(newCertFileUrl,newCertFileMd5,"download",certInitialized);
                }
            }

            // Reached when the downloaded certificate is invalid or failed to initialise. The
            // tracker still receives the stored URL and MD5, tagged with source assets.
            if (!certInitialized) {
                try{
                    Logger.d("HDMiitHelper InitCert from assets="+certAssetPath);
                    certInitialized = MdidSdkHelper.InitCert(context, FileUtil.loadPemFromAssets(context, certAssetPath));
                }catch (Throwable e){
                    e.printStackTrace();
                    // An exception here ends the call with a callback instead of going on to
                    // InitSdk without a certificate.
                    onSupport(idSupplier);
                    Logger.e("HDMiitHelper InitCert from assets "+certAssetPath+" Failed "+e.getMessage());
                    return;
                }
                Tracker.trackCertInit(newCertFileUrl,newCertFileMd5,"assets",certInitialized);
            }

            // if cert init failed, return unsupport
            if (!certInitialized) {
                onSupport(idSupplier);
                Logger.e("HDMiitHelper getDeviceIds: cert init failed");
                return;
            }
        }

        // try get oaid
        try {
            // Passes this as the listener, so a delayed result later comes back through onSupport.
            errCode = MdidSdkHelper.InitSdk(context, debug, this);
        } catch (Throwable e) {
            e.printStackTrace();

            onSupport(idSupplier);
            Logger.e("HDMiitHelper InitSdk Failed"+e.getMessage());
            return;
        }

        // Each failure code logs its meaning and calls onSupport with the supplier that was never
        // passed to the SDK. The delayed-result code waits for the listener, and the success code
        // and unknown codes only log here.
        switch (errCode) {
            case 1008616:
                Logger.e("HDMiitHelper cert not init or check not pass");
                onSupport(idSupplier);
                break;
            case 1008612:
                Logger.e("HDMiitHelper device not supported");
                onSupport(idSupplier);
                break;
            case 1008613:
                Logger.e("HDMiitHelper failed to load config file");
                onSupport(idSupplier);
                break;
            case 1008611:
                Logger.e("HDMiitHelper manufacturer not supported");
                onSupport(idSupplier);
                break;
            case 1008615:
                Logger.e("HDMiitHelper sdk call error");
                onSupport(idSupplier);
                break;
            case 1008614:
                //result delay (async)
                Logger.d("HDMiitHelper result delay (async)");
                break;
            case 1008610:
                //get oaid/vaid/aaid
                Logger.d("HDMiitHelper result ok (sync)");
                break;
            default:
                Logger.e("HDMiitHelper getDeviceIds: unknown code: " + errCode);
                break;
        }
    }

    private boolean isCertFileValid(String newCertFilePath, String newCertFileUrl, String newCertFileMd5, boolean isNewCertFileExists) {
        // An empty stored value or an absent file makes the downloaded certificate invalid before
        // any file is read.
        if(TextUtils.isEmpty(newCertFileUrl)||TextUtils.isEmpty(newCertFilePath)||TextUtils.isEmpty(newCertFileMd5)||!isNewCertFileExists){
            return false;
        }
        boolean isValid=false;
        try (FileInputStream inputStream = new FileInputStream(newCertFilePath)) {
            String calculateNewCertFileMd5 = Md5Util.getMd5(inputStream);
            // String equals is case-sensitive, so the stored hash must match the exact form
            // Md5Util.getMd5 returns. Any read error leaves the result false.
            boolean isMD5Match =newCertFileMd5.equals(calculateNewCertFileMd5);
            isValid = isMD5Match;
            Logger.d("HDMiitHelper mmkv'md5="+newCertFileMd5+",file'md5="+calculateNewCertFileMd5
                    +",isMD5Match="+isMD5Match);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }


    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Both null checks return without calling the updater, so in these cases the caller
        // receives no callback.
        if (idSupplier == null) {
            Logger.e("HDMiitHelper onSupport: supplier is null");
            return;
        }

        if (idsUpdater == null) {
            Logger.e("HDMiitHelper onSupport: callbackListener is null");
            return;
        }

        boolean isIdsValid=idSupplier.isSupported();

        boolean isAppNotTrack= idSupplier.isLimited();

        // The identifiers are also kept in fields, which each callback overwrites.
        oaid= idSupplier.getOAID();
        vaid= idSupplier.getVAID();
        aaid= idSupplier.getAAID();

        idsUpdater.onIdsValid(isIdsValid, oaid, vaid, aaid);
    }


    public interface AppIdsUpdater {
        void onIdsValid(boolean isIdsValid, String oaid, String vaid, String aaid);
    }
}
