/*
 * Background task that POSTs a GGA sentence with prepared headers to an NTRIP endpoint and passes
 * the reply to NtripResponseCallback, which decrypts it with this task's key.
 */
package loc.cell;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class NtripRequestTask extends Task2 {
    public final String gga;
    public final HashMap headers;
    public final byte[] key;

    public NtripRequestTask(final RtkProvider rtkProvider, String gga, HashMap headers, byte[] key) {
        this.gga = gga;
        this.headers = headers;
        this.key = key;
    }

    @Override
    public void execute() {
        // The URL is built when the task runs from RtkProvider statics, e.g. corsUrl + "/" +
        // "RTCM32".
        HttpClient.post(RtkProvider.getCorsUrl() + "/" + RtkProvider.getRtcmVersion(),
                gga.getBytes(StandardCharsets.UTF_8),
                headers,
                new NtripResponseCallback(this)
        );
    }

}
