/*
 * Shows one row per playlist entry and keeps, for each position, the fraction of it played; the
 * player side pushes fractions through updateProgress, and onBindViewHolder turns them into the
 * row's progress bar. A tap on a row goes, with the row's adapter position, to the single listener
 * set through setOnItemClickListener. The progress array is sized once from the list, so the list
 * must keep that size. Entries are found by indexOf, which for JcAudio compares identity.
 */
package com.priletro.hrastudio.dk;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import belajar.hra.com.ayoo_mengaji.R;

import com.priletro.hrastudio.jcplayer.JcAudio;

import java.util.List;

/**
 * A row for each playlist entry, in list order, with its title and its playback progress.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<JcAudio> playlist;
    /**
     * Fraction played per position, 0 until a value is pushed; its indexes match the playlist's.
     */
    private final float[] progress;
    private OnItemClickListener onItemClickListener;

    public PlaylistAdapter(List<JcAudio> playlist) {
        this.playlist = playlist;
        this.progress = new float[playlist.size()];
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Sets the entry's row to the fraction played, 0 to 1, and redraws that row alone. */
    public void updateProgress(JcAudio jcAudio, float fraction) {
        int position = playlist.indexOf(jcAudio);
        progress[position] = fraction;
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(playlist.get(position).getTitle());
        // Scales the fraction to the bar's range: with a max of 100, a fraction of 0.25 gives 25.
        holder.progress.setProgress(Math.round(progress[position] * holder.progress.getMax()));
    }

    @Override
    public int getItemCount() {
        return playlist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            progress = itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the position at tap time, so it matches the row's current place in the
            // adapter; a listener must be set before any row is tapped.
            onItemClickListener.onItemClick(getAdapterPosition());
        }
    }
}
