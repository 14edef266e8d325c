/*
 * Copies a GNetSimpleMetrics record field by field into a new NetworkMetrics, turning the client
 * type into a numeric code and the SSL version into the other library's enum. getInstance returns
 * a fresh instance on every call, and the converter keeps no state between conversions.
 */
package gnet.android;

import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics;
import com.ellenia.wp.argus.android.netmetrics.SslVersion;

public final class MetricsConverter {

  public static MetricsConverter getInstance() {
    return new MetricsConverter();
  }

  private MetricsConverter() {
  }

  public NetworkMetrics convert(GNetSimpleMetrics src) {
    NetworkMetrics dst = new NetworkMetrics();
    dst.setUrl(src.url);
    dst.setTraceId(src.traceId);
    dst.setSu(src.su);
    dst.setHost(src.host);
    dst.setMethod(src.method);
    dst.setSeq(src.seq);
    dst.setPath(src.path);
    dst.setRequest(src.request);
    dst.setResponse(src.response);
    dst.setCode(src.code);
    dst.setSuccess(src.success);
    dst.setProtocol(src.protocol);
    dst.setTotalMs(src.totalMs);
    dst.setStartMs(src.startMs);
    dst.setDnsStartMs(src.dnsStartMs);
    dst.setDnsCostMs(src.dnsCostMs);
    dst.setTcpStartMs(src.tcpStartMs);
    dst.setTcpCostMs(src.tcpCostMs);
    dst.setTlsStartMs(src.tlsStartMs);
    dst.setTlsCostMs(src.tlsCostMs);
    dst.setReqCostMs(src.reqCostMs);
    dst.setRespCostMs(src.respCostMs);
    dst.setReqBodyLen(src.reqBodyLen);
    dst.setRespBodyLen(src.respBodyLen);
    // CRONET maps to 2; every other client type, including null, maps to 3.
    dst.setGnet(src.clientType == GNetClientType.CRONET ? 2 : 3);
    dst.setException(src.exception);
    dst.setTtfbMs(src.ttfbMs);
    dst.setRemoteEndPoint(src.remoteEndPoint);
    dst.setSslVersion(toSslVersion(src.sslVersion));
    dst.setExtraInfo(src.extraInfo);
    return dst;
  }

  /**
   * A null sslVersion makes the switch throw NullPointerException. A constant added to SSLVersion
   * without a case here throws AssertionError, so both enums have to be kept in step.
   */
  private static SslVersion toSslVersion(GNetSimpleMetrics.SSLVersion sslVer) {
    switch (sslVer) {
      case UNKNOWN:
        return SslVersion.UNKNOWN;
      case SSL_2_0:
        return SslVersion.SSL_2_0;
      case SSL_3_0:
        return SslVersion.SSL_3_0;
      case TLS_1_0:
        return SslVersion.TLS_1_0;
      case TLS_1_1:
        return SslVersion.TLS_1_1;
      case TLS_1_2:
        return SslVersion.TLS_1_2;
      case TLS_1_3:
        return SslVersion.TLS_1_3;
      case QUIC:
        return SslVersion.QUIC;
      default:
        throw new AssertionError();
    }
  }
}
