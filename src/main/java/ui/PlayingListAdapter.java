/*
 * Shows the shared recent-videos queue as a list. Tapping a row makes it the current video and
 * plays it from the start, and each row's remove button drops it from the queue. removeAt writes
 * the shortened list back into PlaybackState before redisplaying it, so the shared queue and the
 * adapter end up holding the same list object.
 */
package ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

import z3.VideoItem;

public class PlayingListAdapter extends RecyclerView.Adapter<PlayingListAdapter.PlayingViewHolder> {
	Activity activity;
	/**
	 * Refilled in place by setVideos and shortened by removeAt, but never reassigned, so any
	 * reference handed out stays current.
	 */
	private ArrayList<VideoItem> playingVideos = new ArrayList<>();

	public PlayingListAdapter(Activity activity){
		this.activity = activity;
	}

	@Override
	public PlayingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotp_item_video_playing, null);
		return new PlayingViewHolder(view);
	}

	private void removeAt(int position, View v){
		playingVideos.remove(position);
		// From here on PlaybackState.recentVideos and this adapter share one list object.
		// setVideos still works when given that same list because it copies the items before
		// clearing.
		PlaybackState.getInstance().recentVideos = playingVideos;
		this.setVideos(PlaybackState.getInstance().recentVideos);
	}

	public void setVideos(ArrayList<VideoItem> items) {

		int previous = playingVideos.size();
		// A null argument is treated as an empty list, so the adapter ends with no rows.
		items = items == null ? new ArrayList<>() : items;
		ArrayList<VideoItem> temp = new ArrayList<>(items);

		if(previous != 0) {
			playingVideos.clear();
			playingVideos.addAll(temp);
			notifyItemRangeRemoved(0, previous); //clear old
		}
		else{
			playingVideos.addAll(temp);
		}

		// Every row is reported as newly inserted from 0. For example, going from 3 items to 2
		// reports 3 removed and then 2 inserted.
		notifyItemRangeInserted(0, temp.size());
	}

	@Override
	public void onBindViewHolder(PlayingViewHolder holder, int position) {
		VideoItem item = playingVideos.get(position);
		holder.titleText.setText(item.getTitle());

		com.bumptech.glide.Glide.with(activity.getApplicationContext())
				.load(item.getPath())
				.into(holder.thumbnail);

		holder.pathText.setText(item.getPath());

		holder.itemLayout.setOnClickListener(v -> {
			{
				// A tap only swaps the current video and restarts at position 0; the queue itself
				// is left unchanged.
				PlaybackState.getInstance().currentVideo = item;
				PlaybackState.getInstance().service.playFrom(0,  false);
			}
		});

		// position is the value captured when this row was bound, not looked up at click time.
		holder.removeButton.setOnClickListener(v -> removeAt(position, v));
	}

	@Override
	public int getItemCount() {
		return playingVideos.size();
	}

	public class PlayingViewHolder extends RecyclerView.ViewHolder {
		View itemLayout;
		protected TextView pathText;
		protected TextView titleText;
		protected RoundedImageView thumbnail;
		protected MaterialIconView removeButton;
		public PlayingViewHolder(View itemView) {
			super(itemView);
			this.itemLayout = itemView;
			pathText = itemView.findViewById(R.id.txtVideoPath);
			titleText = itemView.findViewById(R.id.txtVideoTitle);
			thumbnail = itemView.findViewById(R.id.imageView);
			removeButton = itemView.findViewById(R.id.btn_remove_to_playingList);
			titleText.setSelected(true);
			pathText.setSelected(true);
		}
	}
}
