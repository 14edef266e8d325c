package com.ellenia.wp.aerial;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SNTP (RFC 4330) client: asks each host for the time over UDP port 123 and keeps the answers that
 * pass the delay and dispersion limits.
 */
class SntpClient {
    /**
     * Setting "host:port": the one SNTP server every NTP host name points at (tests and local runs
     * point it at the stand-in's SNTP server).
     */
    static final String NTP_PROPERTY = "xl.ntp";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int ROOT_DELAY_OFFSET = 4;
    private static final int ROOT_DISPERSION_OFFSET = 8;
    /** Seconds from 1900 (NTP epoch) to 1970. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private volatile long cachedNtpTime;
    private volatile long cachedDeviceUptime;

    /**
     * True when at least minSuccessCount hosts gave a valid answer; the time of the answer with the
     * shortest round trip is then cached.
     */
    boolean requestTime(List<String> hosts, float rootDelayMax, float rootDispersionMax,
                        int serverResponseDelayMax, int timeoutMs, long maxDelayMs, int minSuccessCount) {
        List<long[]> valid = new ArrayList<>();
        for (String host : hosts) {
            long[] answer = query(host, rootDelayMax, rootDispersionMax, serverResponseDelayMax, timeoutMs, maxDelayMs);
            if (answer != null) {
                valid.add(answer);
            }
        }
        if (valid.isEmpty() || valid.size() < minSuccessCount) {
            AerialLog.debug("sntp valid answers: " + valid.size());
            return false;
        }
        Collections.sort(valid, (a, b) -> Long.compare(a[2], b[2]));
        cachedNtpTime = valid.get(0)[0];
        cachedDeviceUptime = valid.get(0)[1];
        return true;
    }

    /** {ntp time at answer, uptime at answer, round trip} or null. */
    private long[] query(String host, float rootDelayMax, float rootDispersionMax,
                         int serverResponseDelayMax, int timeoutMs, long maxDelayMs) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            InetSocketAddress address = serverAddress(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1b; // LI 0, version 3, mode 3 (client)
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            if ((mode != 4 && mode != 5) || stratum == 0 || stratum > 15) {
                return null;
            }
            float rootDelay = fixedPoint(buffer, ROOT_DELAY_OFFSET) * 1000f;
            float rootDispersion = fixedPoint(buffer, ROOT_DISPERSION_OFFSET) * 1000f;
            if (rootDelay > rootDelayMax || rootDispersion > rootDispersionMax) {
                return null;
            }
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            long roundTrip = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            if (transmitTime - receiveTime > serverResponseDelayMax || roundTrip > maxDelayMs) {
                return null;
            }
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            return new long[]{responseTime + clockOffset, responseTicks, roundTrip};
        } catch (Exception e) {
            AerialLog.debug("sntp request to " + host + " failed: " + e);
            return null;
        }
    }

    /** The host on port 123, or the server the xl.ntp setting names (its port 123 unless it says one). */
    private static InetSocketAddress serverAddress(String host) throws Exception {
        String setting = System.getProperty(NTP_PROPERTY, "").trim();
        if (setting.isEmpty()) {
            return new InetSocketAddress(InetAddress.getByName(host), NTP_PORT);
        }
        int colon = setting.lastIndexOf(':');
        String server = colon < 0 ? setting : setting.substring(0, colon);
        int port = colon < 0 ? NTP_PORT : Integer.parseInt(setting.substring(colon + 1));
        return new InetSocketAddress(InetAddress.getByName(server), port);
    }

    private static float fixedPoint(byte[] buffer, int offset) {
        long value = read32(buffer, offset);
        return (value >> 16) + (value & 0xffff) / 65536f;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
                | ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }

    long getCachedNtpTime() {
        return cachedNtpTime;
    }

    long getCachedDeviceUptime() {
        return cachedDeviceUptime;
    }

    long getSntpTime() {
        return cachedNtpTime;
    }

    long getDeviceUptime() {
        return cachedDeviceUptime;
    }
}
