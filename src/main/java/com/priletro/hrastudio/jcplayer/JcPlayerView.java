/*
 * Plays a list of JcAudio entries one at a time, with a new MediaPlayer for each, and shows the
 * playing entry's title as its own text. playAudio sets the source and prepares it asynchronously.
 * onPrepared then starts playback and a main-thread ticker that reports the time each second.
 * onCompletion moves to the next entry by list position, and onError frees the player and tells
 * the path listeners. The fields current, mediaPlayer and prepared are shared by these steps, and
 * each status event is built from the live player, so events are sent only while one exists.
 */
package com.priletro.hrastudio.jcplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a playlist through MediaPlayer, one entry after the other in list order, and shows the
 * title of the entry it plays.
 */
public class JcPlayerView extends TextView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface StatusListener {
        void onPaused(JcStatus jcStatus);

        void onContinued(JcStatus jcStatus);

        void onCompleted(JcStatus jcStatus);

        void onPrepared(JcStatus jcStatus);

        void onPlaying(JcStatus jcStatus);

        void onTimeChanged(JcStatus jcStatus);
    }

    public interface InvalidPathListener {
        void onPathError(JcAudio jcAudio);
    }

    /**
     * Event codes for notifyStatus; TIME_CHANGED is handled by its default branch.
     */
    private static final int PAUSED = 0;
    private static final int CONTINUED = 1;
    private static final int COMPLETED = 2;
    private static final int PREPARED = 3;
    private static final int PLAYING = 4;
    private static final int TIME_CHANGED = 5;

    private final List<StatusListener> statusListeners = new ArrayList<>();
    private final List<InvalidPathListener> invalidPathListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<JcAudio> playlist = new ArrayList<>();
    private JcAudio current;
    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until the next release, so a paused entry can be resumed instead
     * of loaded again.
     */
    private boolean prepared;

    /** Sends onTimeChanged about once a second while an entry plays. */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker stops rescheduling itself once playback pauses or ends, or once the
            // player is freed.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                notifyStatus(TIME_CHANGED);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlaylist(List<JcAudio> playlist) {
        this.playlist = playlist;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void registerStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void registerInvalidPathListener(InvalidPathListener listener) {
        invalidPathListeners.add(listener);
    }

    /** Plays the entry; the current entry, when paused, continues where it stopped. */
    public void playAudio(JcAudio jcAudio) {
        // Matches by identity. An entry that is still preparing is loaded again, and one that is
        // already playing is left alone.
        if (jcAudio == current && prepared) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                notifyStatus(CONTINUED);
                startTicker();
            }
            return;
        }
        // The old player is freed first, so only one plays at a time and its ticker stops.
        release();
        current = jcAudio;
        setText(jcAudio.getTitle());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(getContext(), jcAudio.getUri(getContext()));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A source that can't be set goes through the same path as a playback error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void handlePause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(ticker);
            notifyStatus(PAUSED);
        }
    }

    /** Frees the MediaPlayer and stops the updates. */
    public void release() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        notifyStatus(PREPARED);
        mp.start();
        notifyStatus(PLAYING);
        startTicker();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(ticker);
        notifyStatus(COMPLETED);
        // With 27 entries and the last one at index 26, next is 27 and playback stops; an entry
        // missing from the list gives index -1, so the first entry plays.
        int next = playlist.indexOf(current) + 1;
        if (next < playlist.size()) {
            playAudio(playlist.get(next));
        }
    }

    /** A source that can't be opened or played: the listeners hear of it, the player is freed. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // current is kept, so the listeners receive the entry that failed.
        release();
        for (InvalidPathListener listener : invalidPathListeners) {
            listener.onPathError(current);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void startTicker() {
        // Removing first keeps at most one tick pending.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    private void notifyStatus(int event) {
        // Requires a live player; the duration and position are read now, in milliseconds.
        JcStatus status = new JcStatus(current, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        for (StatusListener listener : statusListeners) {
            switch (event) {
                case PAUSED:
                    listener.onPaused(status);
                    break;
                case CONTINUED:
                    listener.onContinued(status);
                    break;
                case COMPLETED:
                    listener.onCompleted(status);
                    break;
                case PREPARED:
                    listener.onPrepared(status);
                    break;
                case PLAYING:
                    listener.onPlaying(status);
                    break;
                default:
                    listener.onTimeChanged(status);
            }
        }
    }
}
