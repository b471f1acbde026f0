package com.priletro.hrastudio.jcplayer;

/**
 * What a status event reports: the entry, and its duration and position in milliseconds as they
 * were when the event was sent.
 */
public class JcStatus {
    private final JcAudio jcAudio;
    private final long duration;
    private final long currentPosition;

    JcStatus(JcAudio jcAudio, long duration, long currentPosition) {
        this.jcAudio = jcAudio;
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }
}
