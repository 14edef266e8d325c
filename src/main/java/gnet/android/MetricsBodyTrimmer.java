/*
 * Builds short text descriptions of HTTP request and response bodies for metrics. Each describe
 * method first checks the body's media type with isIllegalContentType against its own list, and
 * returns a "Skip by GNet" message for a type outside that list. It then checks the body length
 * and caps the captured text at 12 KiB (12288 bytes). Request bodies over the cap are written
 * through a CountingSink into an in-memory buffer that refuses writes past the cap; responses are
 * read with peekBody. Read failures are printed and yield null.
 */
package gnet.android;

import gnet.android.http.MediaType;
import gnet.android.http.RequestBody;
import gnet.android.http.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

final class MetricsBodyTrimmer {

  static final String TAG = "MetricsBodyTrimmer";

  /**
   * Media types whose request bodies get described; isIllegalContentType returns true for any
   * other non-null type, so a text/plain body, for example, gets the skip message.
   */
  static final List<MediaType> requestSkipTypes = new ArrayList<MediaType>() {{
    add(MediaType.parse("application/json"));
    add(MediaType.parse("application/x-www-form-urlencoded"));
  }};

  static final List<MediaType> responseSkipTypes = new ArrayList<MediaType>() {{
    add(MediaType.parse("application/json"));
    add(MediaType.parse("text/html"));
  }};

  private MetricsBodyTrimmer() {
  }

  /**
   * Returns null when there is no body or reading fails, and a skip message for an unlisted type
   * or a length of zero or less. A body over 12288 bytes gives a prefixed partial read; any other
   * body is returned whole.
   */
  static String describeRequest(RawRequest rawReq) {
    final RequestBody reqBody = rawReq.getBody();
    if (reqBody == null) {
      return null;
    }
    final MediaType mediaType = reqBody.contentType();
    if (isIllegalContentType(mediaType, requestSkipTypes)) {
      return String.format("Skip by GNet, illegal content type: %s", mediaType == null ? "null" : mediaType.toString());
    }
    try {
      long contentLength = reqBody.contentLength();
      if (contentLength <= 0) {
        return "Skip by GNet, content length <= 0";
      }
      // A 20000-byte body takes this branch and only a capped prefix of it is decoded; a
      // 12288-byte body is read whole.
      if (contentLength > 12 * 1024) {
        Buffer readBuffer = readRequestBody(reqBody, 12 * 1024L);
        return "Request body size > 12288, truncated by GNet: " +
                readBuffer.readString(Utilities.byteCount(readBuffer, reqBody.charset()));
      }
      return reqBody.string();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  static String describeResponse(RawResponse rawRes) {
    final ResponseBody resBody = rawRes.getBody();
    if (resBody == null) {
      return null;
    }
    final MediaType mediaType = resBody.contentType();
    if (isIllegalContentType(mediaType, responseSkipTypes)) {
      return String.format("Skip by GNet, illegal content type: %s", mediaType == null ? "null" : mediaType.toString());
    }
    try {
      // A one-byte peek whose length is below 1 means the body is empty.
      if (rawRes.peekBody(1L).contentLength() < 1L) {
        return "Skip by GNet, content length <= 0";
      }
      // Peeking one byte past the cap lets a length above 12288 show that the body is larger than
      // the cap; the text returned in that case is the peeked content.
      final ResponseBody peekResBody = rawRes.peekBody(12 * 1024L + 1L);
      if (peekResBody.contentLength() > 12 * 1024L) {
        return "Response body size > 12288, truncated by GNet: " + peekResBody.string();
      }
      return peekResBody.string();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Write failures, including the capacity IOException from CountingSink, are logged and
   * swallowed, so the returned buffer holds whatever reached it before the failure. The flush in
   * finally pushes any bytes still buffered in bufferedSink down into it.
   */
  private static Buffer readRequestBody(RequestBody requestBody, long capacity) {
    Buffer buffer = new Buffer();
    BufferedSink bufferedSink = Okio.buffer(new CountingSink(buffer, capacity));
    try {
      requestBody.writeTo(bufferedSink);
    } catch (IOException e) {
      GNetLog.debug(TAG, "Write request body error", e);
    } finally {
      try {
        bufferedSink.flush();
      } catch (IOException e) {
        GNetLog.debug(TAG, "Flush request body error", e);
      }
    }
    return buffer;
  }

  /**
   * Compares type and subtype only, so parameters such as charset are ignored: "application/json;
   * charset=utf-8" matches the json entry and yields false. A null type also yields false, so it
   * is not skipped here.
   */
  static boolean isIllegalContentType(MediaType mediaType, List<MediaType> illegalTypes) {
    if (mediaType == null) {
      return false;
    }
    for (MediaType mt : illegalTypes) {
      if ((mt.type() + mt.subtype()).equals(mediaType.type() + mediaType.subtype())) {
        return false;
      }
    }
    return true;
  }

  private static final class CountingSink extends ForwardingSink {

    private final long capacity;
    private long bytesWritten = 0;

    public CountingSink(Sink delegate, long capacity) {
      super(delegate);
      this.capacity = capacity;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
      // A write that would cross the cap is refused whole rather than cut, so the wrapped buffer
      // can end up with fewer than capacity bytes; bytesWritten grows only after a successful
      // write.
      if (bytesWritten + byteCount > capacity) {
        throw new IOException("Out of capacity:" + capacity + ", bytesWritten:" + bytesWritten +
                ", byteCount:" + byteCount);
      }
      super.write(source, byteCount);
      bytesWritten += byteCount;
    }
  }
}
