/*
 * Feeds a RecyclerView from a list of VideoItem that the caller owns. RecyclerView calls
 * onCreateViewHolder to inflate a row, and VideoHolder looks up the row's four views once.
 * onBindViewHolder then fills those views from the item at the bound position and sets the tap
 * handler. The list is kept by reference, so each bind reads whatever the list holds at that
 * moment.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;

import java.util.ArrayList;

import z3.VideoItem;

/**
 * Rows of the projector's video lists: thumbnail, title, duration and size. A tap on a row tells
 * the listener its position, which indexes straight into the list given here.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {

    /** Told of a tap on a row. */
    public interface VideoClickListener {
        void onVideoClick(int position);
    }

    private final Context context;
    /**
     * This is the caller's list itself, not a copy. Both getItemCount and onBindViewHolder read it
     * live.
     */
    private final ArrayList<VideoItem> videos;
    private final VideoClickListener listener;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos, VideoClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.hp_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        VideoItem item = videos.get(position);
        holder.titleText.setText(item.getTitle());
        holder.durationText.setText(item.getDuration());
        holder.sizeText.setText(item.getSize());
        // Glide loads the image for the item's path into the thumbnail view. When a holder is
        // rebound, the same view is given the new item's request.
        Glide.with(context).load(item.getPath()).into(holder.thumbnail);
        // Each bind sets a fresh listener, which replaces the one left from the holder's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is asked for.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Caches the row's views when the row is created, so binding does not repeat the findViewById
     * lookups.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView durationText;
        TextView sizeText;

        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.hp_item_video_thumb);
            titleText = itemView.findViewById(R.id.hp_item_video_title);
            durationText = itemView.findViewById(R.id.hp_item_video_duration);
            sizeText = itemView.findViewById(R.id.hp_item_video_size);
        }
    }
}
