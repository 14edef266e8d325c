/*
 * A cancellable HTTP exchange for one RawRequest, run synchronously or through a callback; Factory
 * creates calls.
 */
package gnet.android;

import java.io.IOException;

public interface RawCall extends Cloneable {

    RawRequest request();

    RawResponse execute() throws IOException;

    void enqueue(Callback interceptor);

    void cancel();

    boolean isCanceled();



    interface Factory {
        RawCall newRawCall(RawRequest rawRequest);
    }





}
