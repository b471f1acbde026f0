/*
 * Describes one playable entry, either a raw resource id or a URL, each with a title and an id
 * taken from a shared counter when the entry is made.
 */
package com.priletro.hrastudio.jcplayer;

import android.content.Context;
import android.net.Uri;

/**
 * A playlist entry: a bundled raw resource or a streamed URL.
 */
public class JcAudio {
    /**
     * Shared counter: the first entry made gets id 1, the next gets 2, and so on.
     */
    private static long nextId = 1;

    private final long id = nextId++;
    private final String title;
    private final int rawId;
    private final String url;

    private JcAudio(String title, int rawId, String url) {
        this.title = title;
        this.rawId = rawId;
        this.url = url;
    }

    public static JcAudio createFromRaw(String title, int rawId) {
        return new JcAudio(title, rawId, null);
    }

    public static JcAudio createFromURL(String title, String url) {
        return new JcAudio(title, 0, url);
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    /** Where MediaPlayer reads the entry from. */
    Uri getUri(Context context) {
        return Uri.parse(url != null ? url : "android.resource://" + context.getPackageName() + "/" + rawId);
    }
}
