/*
 * Handles the HTTP reply to an NTRIP request. A body longer than 128 bytes is read as Base64 text,
 * decrypted with the requesting task's key, decompressed and handed to the native RTK engine under
 * the "ntrip" config name. A shorter body is logged as an error text.
 */
package loc.cell;

import com.tencent.tencentmap.lbssdk.officialservice.TencentRtkJni;

import java.nio.charset.StandardCharsets;

public class NtripResponseCallback implements HttpCallback2 {
    private final NtripRequestTask task;

    public NtripResponseCallback(NtripRequestTask task) {
        this.task = task;
    }

    @Override
    public void onNtripData(byte[] sByte) {
        if (Logger3.isDebug())
            LogPrinter.print("RTK", "ntrip recv, size: " + sByte.length);

        // A body of 128 bytes or fewer is treated as a plain-text error, not as correction data.
        if (sByte.length > 128) {
            sByte = Base64Codec.decode(new String(sByte));
            // the request key serves as both AES key and IV
            sByte = AesCipher.decrypt(sByte, this.task.key, this.task.key);
            // Each failed stage returns early, so the engine only receives data that passed both
            // decryption and decompression.
            if (sByte == null || sByte.length == 0) {
                if (Logger3.isDebug()) LogPrinter.print("RTK", "aes decode fail");
                return;
            }

            sByte = Compressor.decompress(sByte);
            if (sByte == null || sByte.length == 0) {
                if (Logger3.isDebug()) LogPrinter.print("RTK", "unzip fail");
                return;
            }

            if (Logger3.isInfo())
                Logger3.info("TxRtkProvider", "ntrip decode succ, size:" + sByte.length);

            TencentRtkJni.setGlobalConfigStringValue("ntrip".getBytes(StandardCharsets.UTF_8), sByte);
        } else {
            if (Logger3.isDebug()) LogPrinter.print("RTK", "ntrip error, " + new String(sByte));
        }
    }

    @Override
    public void onNtripError(String desc) {
        if (Logger3.isDebug()) LogPrinter.print("RTK", "requestNtrip failed ,desc=" + desc);
    }
}
