/*
 * Stands in for the microphone, a device: under Robolectric android.media.AudioRecord hears nothing and its reads
 * return at once. This host-side feeder answers the reads of any AudioRecord the app opens (the one StreamManager
 * records the stream's sound with) through Robolectric's ShadowAudioRecord with a steady 1 kHz tone of 16-bit
 * PCM at the record's sample rate, handing the samples over no faster than a microphone hears them.
 */
package com.talbetor.wescene.start;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

public final class MicrophoneFeeder implements ShadowAudioRecord.AudioRecordSourceProvider,
        ShadowAudioRecord.AudioRecordSource {

    private static final int TONE_HZ = 1000;

    private AudioRecord record;
    private long startNanos;
    private long samples;

    private MicrophoneFeeder() {
    }

    /** Starts feeding whatever AudioRecord the app reads, until stop(). */
    public static MicrophoneFeeder start() {
        MicrophoneFeeder feeder = new MicrophoneFeeder();
        ShadowAudioRecord.setSourceProvider(feeder);
        return feeder;
    }

    public void stop() {
        ShadowAudioRecord.clearSource();
    }

    /** Asked at each read; a new record starts hearing the tone from its first read. */
    @Override
    public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
        if (audioRecord != record) {
            record = audioRecord;
            startNanos = System.nanoTime();
            samples = 0;
        }
        return this;
    }

    /** Fills the buffer with the tone's next samples (little-endian), once they have been heard. */
    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        int rate = record.getSampleRate();
        for (int i = 0; i + 1 < size; i += 2, samples++) {
            short value = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * samples / rate));
            data[offset + i] = (byte) value;
            data[offset + i + 1] = (byte) (value >> 8);
        }
        long wait = startNanos + samples * 1000000000L / rate - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size / 2 * 2;
    }
}
