package com.talbetor.wescene.streaming;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

/**
 * Sends H.264 access units (Annex B byte streams from the encoder) as RTP over UDP, packetization
 * mode 1 of RFC 6184: a NAL unit that fits one packet goes alone, a larger one is cut into FU-A
 * fragments. SPS and PPS are sent again before every key frame, so a receiver that joins late can
 * start at the next one. close() sends an RTCP BYE, which ends the receiver's input.
 */
class H264RtpSender {

    static final int PAYLOAD_TYPE = 96;
    private static final int MAX_PAYLOAD = 1400;

    private final DatagramSocket socket;
    private final InetAddress destination;
    private final int rtpPort;
    private final int ssrc = new Random().nextInt();
    private int sequence = new Random().nextInt(0x10000);
    private byte[] config;

    H264RtpSender(InetAddress destination, int rtpPort) throws IOException {
        this.socket = new DatagramSocket();
        this.destination = destination;
        this.rtpPort = rtpPort;
    }

    /** The encoder's codec-config buffer: SPS and PPS with start codes. */
    void setConfig(byte[] config) {
        this.config = config;
    }

    void sendAccessUnit(byte[] data, long ptsUs, boolean keyFrame) throws IOException {
        long timestamp = ptsUs * 9 / 100; // 90 kHz clock
        if (keyFrame && config != null) {
            sendNals(config, timestamp, false);
        }
        sendNals(data, timestamp, true);
    }

    private void sendNals(byte[] data, long timestamp, boolean lastIsEnd) throws IOException {
        int start = nextNal(data, 0);
        while (start >= 0 && start < data.length) {
            int next = nextNal(data, start);
            int end = next < 0 ? data.length : startCodeBegin(data, next);
            boolean last = next < 0;
            sendNal(data, start, end - start, timestamp, lastIsEnd && last);
            start = next;
        }
    }

    private void sendNal(byte[] data, int offset, int length, long timestamp, boolean marker)
            throws IOException {
        if (length <= 0) {
            return;
        }
        if (length <= MAX_PAYLOAD) {
            byte[] packet = new byte[12 + length];
            System.arraycopy(data, offset, packet, 12, length);
            send(packet, timestamp, marker);
            return;
        }
        byte header = data[offset];
        byte indicator = (byte) ((header & 0xE0) | 28);
        int pos = offset + 1;
        int end = offset + length;
        boolean first = true;
        while (pos < end) {
            int chunk = Math.min(MAX_PAYLOAD, end - pos);
            boolean lastChunk = pos + chunk == end;
            byte[] packet = new byte[14 + chunk];
            packet[12] = indicator;
            packet[13] = (byte) ((header & 0x1F) | (first ? 0x80 : 0) | (lastChunk ? 0x40 : 0));
            System.arraycopy(data, pos, packet, 14, chunk);
            send(packet, timestamp, marker && lastChunk);
            pos += chunk;
            first = false;
        }
    }

    private void send(byte[] packet, long timestamp, boolean marker) throws IOException {
        packet[0] = (byte) 0x80;
        packet[1] = (byte) ((marker ? 0x80 : 0) | PAYLOAD_TYPE);
        packet[2] = (byte) (sequence >> 8);
        packet[3] = (byte) sequence;
        sequence = (sequence + 1) & 0xFFFF;
        writeInt(packet, 4, (int) timestamp);
        writeInt(packet, 8, ssrc);
        socket.send(new DatagramPacket(packet, packet.length, destination, rtpPort));
    }

    void close() {
        byte[] bye = new byte[8];
        bye[0] = (byte) 0x81;
        bye[1] = (byte) 203;
        bye[3] = 1;
        writeInt(bye, 4, ssrc);
        try {
            socket.send(new DatagramPacket(bye, bye.length, destination, rtpPort + 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket.close();
    }

    /** Index of the first NAL byte after the next start code at or after from, or -1. */
    private static int nextNal(byte[] data, int from) {
        for (int i = from; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i + 3;
            }
        }
        return -1;
    }

    /** Where the start code ending just before nal begins (3 or 4 bytes). */
    private static int startCodeBegin(byte[] data, int nal) {
        int begin = nal - 3;
        if (begin > 0 && data[begin - 1] == 0) {
            begin--;
        }
        return begin;
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }
}
