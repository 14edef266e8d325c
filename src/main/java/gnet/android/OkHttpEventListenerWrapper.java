/*
 * Adapts OkHttp's EventListener into a set of protected on* hooks that subclasses override to
 * observe a call's lifecycle. The events run from call start through DNS, connect, TLS, headers
 * and bodies to end or failure, plus cache and proxy events. Each public event method is final: it
 * runs the matching hook only while hooksEnabled is true, then writes a debug log line with the
 * call's URL whatever the flag. Every hook is empty here, so an instance that is not extended only
 * logs.
 */
package gnet.android;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventListenerWrapper extends EventListener {

  private static final String TAG = "OkHttpEventListenerWrapper";

  /**
   * Subclasses may clear this to stop hook dispatch while keeping the logging.
   */
  protected boolean hooksEnabled = true;

  /**
   * Marked final so subclasses cannot bypass the flag check or the logging; they override
   * onCallStart instead.
   */
  @Override
  public final void callStart(Call call) {
    // The hook runs before the log line, so an exception thrown by a hook skips the log and
    // propagates into OkHttp's event dispatch.
    if (hooksEnabled) {
      onCallStart(call);
    }
    GNetLog.debug(TAG, "callStart, url:" + call.request().url());
  }

  @Override
  public final void dnsStart(Call call, String domainName) {
    if (hooksEnabled) {
      onDnsStart(call, domainName);
    }
    GNetLog.debug(TAG, "dnsStart, url:" + call.request().url());
  }

  /**
   * inetAddressList is passed to the hook as received, without copying or filtering.
   */
  @Override
  public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    if (hooksEnabled) {
      onDnsEnd(call, domainName, inetAddressList);
    }
    GNetLog.debug(TAG, "dnsEnd, url:" + call.request().url());
  }

  @Override
  public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    if (hooksEnabled) {
      onConnectStart(call, inetSocketAddress, proxy);
    }
    GNetLog.debug(TAG, "connectStart, url:" + call.request().url());
  }

  @Override
  public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
    if (hooksEnabled) {
      onConnectEnd(call, inetSocketAddress, proxy, protocol);
    }
    GNetLog.debug(TAG, "connectEnd, url:" + call.request().url());
  }

  @Override
  public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
    if (hooksEnabled) {
      onConnectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }
    // Logs the exception message along with the URL, as callFailed does.
    GNetLog.debug(TAG, "connectFailed, url:" + call.request().url() + ", error:" + ioe.getMessage());
  }

  /**
   * Forwards to onCallEnd, then logs; neither step looks at the outcome of the call.
   */
  @Override
  public final void callEnd(Call call) {
    if (hooksEnabled) {
      onCallEnd(call);
    }
    GNetLog.debug(TAG, "callEnd, url:" + call.request().url());
  }

  @Override
  public final void callFailed(Call call, IOException ioe) {
    if (hooksEnabled) {
      onCallFailed(call, ioe);
    }
    GNetLog.debug(TAG, "callFailed, url:" + call.request().url() + ", error:" + ioe.getMessage());
  }

  @Override
  public final void secureConnectStart(Call call) {
    if (hooksEnabled) {
      onSecureConnectStart(call);
    }
    GNetLog.debug(TAG, "secureConnectStart, url:" + call.request().url());
  }

  @Override
  public final void secureConnectEnd(Call call, Handshake handshake) {
    if (hooksEnabled) {
      onSecureConnectEnd(call, handshake);
    }
    GNetLog.debug(TAG, "secureConnectEnd, url:" + call.request().url());
  }

  @Override
  public final void connectionAcquired(Call call, Connection connection) {
    if (hooksEnabled) {
      onConnectionAcquired(call, connection);
    }
    // Logs the protocol of the acquired connection as well as the URL.
    GNetLog.debug(TAG, "connectionAcquired, url:" + call.request().url() + ", protocol:" + connection.protocol().toString());
  }

  @Override
  public final void connectionReleased(Call call, Connection connection) {
    if (hooksEnabled) {
      onConnectionReleased(call, connection);
    }
    GNetLog.debug(TAG, "connectionReleased, url:" + call.request().url());
  }

  @Override
  public final void requestHeadersStart(Call call) {
    if (hooksEnabled) {
      onRequestHeadersStart(call);
    }
    GNetLog.debug(TAG, "requestHeadersStart, url:" + call.request().url());
  }

  @Override
  public final void requestHeadersEnd(Call call, Request request) {
    if (hooksEnabled) {
      onRequestHeadersEnd(call, request);
    }
    // Takes the URL from the request argument rather than from call.request().
    GNetLog.debug(TAG, "requestHeadersEnd, url:" + request.url());
  }

  @Override
  public final void requestBodyStart(Call call) {
    if (hooksEnabled) {
      onRequestBodyStart(call);
    }
    GNetLog.debug(TAG, "requestBodyStart, url:" + call.request().url());
  }

  /**
   * byteCount is passed to onRequestBodyEnd unchanged and is not logged.
   */
  @Override
  public final void requestBodyEnd(Call call, long byteCount) {
    if (hooksEnabled) {
      onRequestBodyEnd(call, byteCount);
    }
    GNetLog.debug(TAG, "requestBodyEnd, url:" + call.request().url());
  }

  @Override
  public final void responseHeadersStart(Call call) {
    if (hooksEnabled) {
      onResponseHeadersStart(call);
    }
    GNetLog.debug(TAG, "responseHeadersStart, url:" + call.request().url());
  }

  /**
   * The Response goes to the hook as supplied, while the log line uses the call's request URL, not
   * anything from the response.
   */
  @Override
  public final void responseHeadersEnd(Call call, Response response) {
    if (hooksEnabled) {
      onResponseHeadersEnd(call, response);
    }
    GNetLog.debug(TAG, "responseHeadersEnd, url:" + call.request().url());
  }

  @Override
  public final void responseBodyStart(Call call) {
    if (hooksEnabled) {
      onResponseBodyStart(call);
    }
    GNetLog.debug(TAG, "responseBodyStart, url:" + call.request().url());
  }

  @Override
  public final void responseBodyEnd(Call call, long byteCount) {
    if (hooksEnabled) {
      onResponseBodyEnd(call, byteCount);
    }
    GNetLog.debug(TAG, "responseBodyEnd, url:" + call.request().url());
  }

  public final void proxySelectStart(Call call, HttpUrl url) {
    if (hooksEnabled) {
      onProxySelectStart(call, url);
    }
    GNetLog.debug(TAG, "proxySelectStart, url:" + call.request().url());
  }

  public final void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
    if (hooksEnabled) {
      onProxySelectEnd(call, url, proxies);
    }
    GNetLog.debug(TAG, "proxySelectEnd, url:" + call.request().url());
  }

  @Override
  public final void requestFailed(Call call, IOException ioe) {
    if (hooksEnabled) {
      onRequestFailed(call, ioe);
    }
    GNetLog.debug(TAG, "requestFailed, url:" + call.request().url());
  }

  @Override
  public final void responseFailed(Call call, IOException ioe) {
    if (hooksEnabled) {
      onResponseFailed(call, ioe);
    }
    GNetLog.debug(TAG, "responseFailed, url:" + call.request().url());
  }

  /**
   * Forwards to onCanceled when hooks are enabled; the call is logged by its request URL like
   * every other event.
   */
  public final void canceled(Call call) {
    if (hooksEnabled) {
      onCanceled(call);
    }
    GNetLog.debug(TAG, "canceled, url:" + call.request().url());
  }

  public final void satisfactionFailure(Call call, Response response) {
    if (hooksEnabled) {
      onSatisfactionFailure(call, response);
    }
    GNetLog.debug(TAG, "satisfactionFailure, url:" + call.request().url());
  }

  public final void cacheHit(Call call, Response response) {
    if (hooksEnabled) {
      onCacheHit(call, response);
    }
    GNetLog.debug(TAG, "cacheHit, url:" + call.request().url());
  }

  public final void cacheMiss(Call call) {
    if (hooksEnabled) {
      onCacheMiss(call);
    }
    GNetLog.debug(TAG, "cacheMiss, url:" + call.request().url());
  }

  public final void cacheConditionalHit(Call call, Response cachedResponse) {
    if (hooksEnabled) {
      onCacheConditionalHit(call, cachedResponse);
    }
    GNetLog.debug(TAG, "cacheConditionalHit, url:" + call.request().url());
  }

  /**
   * The default hooks do nothing; a subclass overrides only the ones it needs, and each one runs
   * on whatever thread reported the event to the dispatcher above.
   */
  protected void onCallStart(Call call) {

  }

  protected void onDnsStart(Call call, String domainName) {

  }

  protected void onDnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {

  }

  protected void onConnectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

  }

  protected void onConnectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {

  }

  /**
   * Receives the same arguments as connectFailed, including the IOException, once hooksEnabled has
   * been checked.
   */
  protected void onConnectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {

  }

  protected void onCallEnd(Call call) {

  }

  /**
   * Receives the IOException passed to callFailed; the wrapper itself does not inspect it.
   */
  protected void onCallFailed(Call call, IOException ioe) {

  }

  protected void onSecureConnectStart(Call call) {

  }

  protected void onSecureConnectEnd(Call call, Handshake handshake) {

  }

  protected void onConnectionAcquired(Call call, Connection connection) {

  }

  protected void onConnectionReleased(Call call, Connection connection) {

  }

  protected void onRequestHeadersStart(Call call) {

  }

  protected void onRequestHeadersEnd(Call call, Request request) {

  }

  protected void onRequestBodyStart(Call call) {

  }

  /**
   * byteCount is whatever value requestBodyEnd received.
   */
  protected void onRequestBodyEnd(Call call, long byteCount) {

  }

  protected void onResponseHeadersStart(Call call) {

  }

  protected void onResponseHeadersEnd(Call call, Response response) {

  }

  protected void onResponseBodyStart(Call call) {

  }

  protected void onResponseBodyEnd(Call call, long byteCount) {

  }

  /**
   * Reached only through proxySelectStart, which, like the other dispatchers, checks hooksEnabled
   * first.
   */
  protected void onProxySelectStart(Call call, HttpUrl url) {

  }

  protected void onProxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {

  }

  protected void onRequestFailed(Call call, IOException ioe) {

  }

  protected void onResponseFailed(Call call, IOException ioe) {

  }

  protected void onCanceled(Call call) {

  }

  protected void onSatisfactionFailure(Call call, Response response) {

  }

  protected void onCacheHit(Call call, Response response) {

  }

  protected void onCacheMiss(Call call) {

  }

  /**
   * cachedResponse is the response handed to cacheConditionalHit, passed on unchanged.
   */
  protected void onCacheConditionalHit(Call call, Response cachedResponse) {

  }
}
