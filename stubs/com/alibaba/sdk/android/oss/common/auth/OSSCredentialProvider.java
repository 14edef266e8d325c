// Stand-in for the Aliyun OSS Android SDK: source of request credentials.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
