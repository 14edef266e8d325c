package com.ellenia.wp.aerial;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ellenia.wp.foundation.Foundation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AerialTest {
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
    private static final long SERVER_AHEAD_MS = 3_600_000L;

    private static void putTime(byte[] b, int offset, long ms) {
        long s = ms / 1000 + OFFSET_1900_TO_1970;
        long f = (ms % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (s >> (24 - 8 * i));
            b[offset + 4 + i] = (byte) (f >> (24 - 8 * i));
        }
    }

    /** Answers one SNTP request on 127.0.0.1:123 with a clock one hour ahead. */
    private static Thread fakeNtpServer(DatagramSocket socket) {
        Thread t = new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                byte[] answer = new byte[48];
                answer[0] = 0x1c; // version 3, mode 4 (server)
                answer[1] = 2;    // stratum
                System.arraycopy(buf, 40, answer, 24, 8); // originate = client's transmit
                long now = System.currentTimeMillis() + SERVER_AHEAD_MS;
                putTime(answer, 32, now);
                putTime(answer, 40, now);
                socket.send(new DatagramPacket(answer, answer.length, request.getAddress(), request.getPort()));
            } catch (Exception ignored) {
            }
        });
        t.start();
        return t;
    }

    @Test
    public void currentTimeFollowsTheNtpServerAfterSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Foundation.init(app, true);
        try (DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread server = fakeNtpServer(socket);
            Aerial.getInstance().init(app, Collections.singletonList("127.0.0.1"), 500, 1, false,
                    Executors.newSingleThreadExecutor(), null);
            for (int i = 0; i < 200 && !Aerial.isTimeTrusted(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            server.join(1000);
        }
        assertTrue(Aerial.isTimeTrusted());
        long skew = Aerial.currentTime() - System.currentTimeMillis();
        assertTrue("skew " + skew, Math.abs(skew - SERVER_AHEAD_MS) < 5_000);
    }
}
