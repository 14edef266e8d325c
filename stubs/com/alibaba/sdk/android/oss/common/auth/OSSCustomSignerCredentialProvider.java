// Stand-in for the Aliyun OSS Android SDK: credentials signed by the app (its server signs the content).
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider implements OSSCredentialProvider {
    public abstract String signContent(String content);
}
