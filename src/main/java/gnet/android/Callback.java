/*
 * Receives a finished call's response, or the IOException that ended it.
 */
package gnet.android;

import java.io.IOException;

public interface Callback {

    void onResponse(RawCall call, RawResponse response) throws IOException;

    void onFailure(RawCall call, IOException e);
}
