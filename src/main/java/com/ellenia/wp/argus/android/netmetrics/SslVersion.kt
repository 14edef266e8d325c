/*
 * Pairs each protocol version with the label stored in its text.
 */
package com.ellenia.wp.argus.android.netmetrics

enum class SslVersion(val text: String) {
    TLS_1_3("TLSv13"),
    TLS_1_2("TLSv12"),
    TLS_1_1("TLSv11"),
    TLS_1_0("TLSv10"),
    SSL_3_0("SSLv3"),
    SSL_2_0("SSLv2"),
    QUIC("Quic"),
    UNKNOWN("UnKnown");
}
