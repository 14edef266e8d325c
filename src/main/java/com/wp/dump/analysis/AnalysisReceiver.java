package com.wp.dump.analysis;

/**
 * Result of a heap analysis.
 */
public class AnalysisReceiver {
    public interface ResultCallBack {
        void onSuccess(String hprofFile, String anaJsonStr);

        /**
         * analysisOOM: this device could not analyse the dump, so the server should.
         */
        void onError(String hprofFile, String anaJsonStr, String errorMsg, Boolean analysisOOM);
    }
}
