// Stand-in for the public NTP servers the time library (Aerial) syncs with: an SNTP server on this machine's clock.
package com.bellarix.backend;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * SNTP (RFC 4330) over UDP on 127.0.0.1: each client request (mode 3) is answered in mode 4 at
 * stratum 1, with the request's transmit time as originate time and this machine's clock at
 * receipt and at sending as receive and transmit time.
 */
public final class SntpServer {
    private static final int PACKET_SIZE = 48;
    /** Seconds from 1900 (NTP epoch) to 1970. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final DatagramSocket socket;

    private SntpServer(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static SntpServer start(int port) throws IOException {
        SntpServer server = new SntpServer(port);
        Thread thread = new Thread(server::serve, "sntp-stand-in");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] request = new byte[PACKET_SIZE];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(request, request.length);
                socket.receive(packet);
                long received = System.currentTimeMillis();
                if (packet.getLength() < PACKET_SIZE || (request[0] & 0x7) != 3) {
                    continue;
                }
                byte[] answer = new byte[PACKET_SIZE];
                answer[0] = (byte) ((request[0] & 0x38) | 4); // no leap warning, the client's version, mode 4
                answer[1] = 1; // stratum 1: its own clock
                answer[2] = request[2]; // poll interval as asked
                answer[3] = (byte) -20; // precision about 1 µs
                // root delay and root dispersion stay 0; reference id "LOCL"
                answer[12] = 'L';
                answer[13] = 'O';
                answer[14] = 'C';
                answer[15] = 'L';
                putTime(answer, 16, received);
                System.arraycopy(request, 40, answer, 24, 8);
                putTime(answer, 32, received);
                putTime(answer, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void putTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000L + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
