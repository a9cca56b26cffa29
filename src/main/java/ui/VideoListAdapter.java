/*
 * Lists videos with an ad row at every fifth adapter position and routes taps, long presses and a
 * per-row options sheet into the shared PlaybackState. A tap either starts playback and opens the
 * player screen after an interstitial, asks for overlay permission when something is already
 * playing, or toggles selection while selection mode is on. The options sheet plays, plays audio
 * only, shares, renames, shows info or deletes after confirmation. getItemCount, getItemViewType
 * and toAdjustedPosition together map adapter rows to video indices, and setVideos relies on
 * getItemCount to size its change notifications.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import b2.ConfirmDialog;
import b2.ConfirmDialogListener;

import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_PlayVideoActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_SearchActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_VideoListActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;
import com.cs.videoprojector.mobileprojector.phoneprojector.PlayerBaseActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import y3.RenameDialog;
import z3.VideoItem;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private ArrayList<VideoItem> videos = new ArrayList<>();

	/**
	 * Ad spacing: adapter positions divisible by this value are ad rows. It is static, so every
	 * instance shares it, and getItemCount, getItemViewType and toAdjustedPosition must all agree
	 * on it.
	 */
	private static int adInterval = 5;

	Activity activity;
	public VideoListAdapter(Activity activity){
		this.activity = activity;
	}

	/**
	 * Long presses act only in HOTP_VideoListActivity, where they turn on the shared selection
	 * mode and toggle this item. The longClicked flag marks the item so that onItemClick can
	 * ignore the click that follows.
	 */
	private boolean onItemLongClick(VideoItem item, VideoViewHolder holder, View v) {
		if(activity instanceof HOTP_VideoListActivity){
			PlaybackState.getInstance().selectionMode = true;
			item.setLongClicked(true);
			item.setSelected(!item.isSelected());
			holder.itemLayout.setBackgroundColor(item.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);
			if(activity instanceof PlayerBaseActivity){
				((PlayerBaseActivity) activity).refreshTitle();
			}
		}

		// Returning false leaves the long press unconsumed, so the click listener fires as well on
		// release; that is why the flag is set above.
		return false;
	}

	/**
	 * Shared state is written before the player check, so even with no player the tapped item
	 * becomes current, with position 0 and the adapter's own list (the same object, not a copy) as
	 * the queue.
	 */
	private void onItemClick(VideoItem item, int position, VideoViewHolder holder, View v){
		PlaybackState.getInstance().recentVideos = videos;
		PlaybackState.getInstance().currentVideo = item;
		PlaybackState.getInstance().position = 0;
		if(PlaybackState.getInstance().getPlayer() == null) return;
		// Outside selection mode, playback starts at once if nothing is playing; otherwise the
		// activity is asked for the overlay permission instead.
		if(!PlaybackState.getInstance().selectionMode) {
			if(!PlaybackState.getInstance().isPlaying()) {
				PlaybackState.getInstance().service.playFrom(PlaybackState.getInstance().position, false);
				// The player screen is opened only from the ad callback, after the interstitial
				// has finished.
				AdManager.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new AdCallback() {
					@Override
					public void onAdFinished() {
						Intent intent = new Intent(activity, HOTP_PlayVideoActivity.class);
						activity.startActivity(intent);
					}
				}, "", AdManager.defaultAdType);
				if(PlaybackState.getInstance().service != null)
					PlaybackState.getInstance().service.refresh();
			}
			else{
				((PlayerBaseActivity) activity).requestOverlayPermission(activity, true);
			}
		}
		// the click that follows a long press does not toggle the selection again
		else if(isValidPosition(videos, position) && !videos.get(position).isLongClicked()){
			item.setSelected(!item.isSelected());
			holder.itemLayout.setBackgroundColor(item.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);
			if(activity instanceof PlayerBaseActivity){
				((PlayerBaseActivity) activity).refreshTitle();
			}
		}

		try {
			// Clearing the flag on every click lets the next plain tap toggle selection normally.
			item.setLongClicked(false);
		}catch (IndexOutOfBoundsException ex){
			ex.printStackTrace();
		}

	}

	private void onOptionClick(VideoItem item,View v){
		showOptionsDialog(item);
	}

	/**
	 * option menu click listeners
	 * */

	private void onDeleteClick(final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, VideoItem item, View v) {

		// The options sheet is closed first, so only the confirmation dialog is on screen.
		bottomSheetDialog.dismiss();

		ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
		builder.setTitle(activity.getString(R.string.delete_video));
		builder.setContent(activity.getString(R.string.confirm) + " " + item.getTitle() + " ?");
		builder.setPositiveText(activity.getString(R.string.confirm_delete));
		builder.setNegativeText(activity.getString(R.string.confirm_cancel));

		// Only the confirm button leads to deleteVideo; cancel just closes the dialog.
		builder.onPositive((dialog,i) -> {
			deleteVideo(item,dialog,i);
		});

		builder.onNegative((dialog, i) -> {
			dialog.dismiss();
		});

		builder.show();
	}

	/**
	 * Unlike a row tap, this leaves PlaybackState.position as it was and hands playback off
	 * through the overlay permission request.
	 */
	private void onPlayClick(VideoItem item, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, View v){
		PlaybackState.getInstance().currentVideo = item;
		PlaybackState.getInstance().recentVideos = videos;
		if(activity instanceof PlayerBaseActivity)
			((PlayerBaseActivity) activity).requestOverlayPermission(activity, true);

		bottomSheetDialog.dismiss();
	}

	private void onPlayAudioClick(VideoItem item, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, View v){

		// The audio-only flag is stored in app settings, so it stays set after this playback ends.
		// Like a row tap, the video starts from 0.
		AppSettings.getInstance(activity).setPlayAudioOnly(true);
		PlaybackState.getInstance().recentVideos = videos;
		PlaybackState.getInstance().currentVideo = item;
		PlaybackState.getInstance().position = 0;
		if(PlaybackState.getInstance().service != null)
			PlaybackState.getInstance().service.playFrom(PlaybackState.getInstance().position,  false);
		bottomSheetDialog.dismiss();
	}

	private void onShareClick(VideoItem item, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, View v){

		// The share intent is wrapped in a chooser, so the user picks the receiving app.
		activity.startActivity(Intent.createChooser(KxUtils.createShareIntent(activity, item), activity.getString(R.string.action_share)));
		bottomSheetDialog.dismiss();
	}
	private void onRenameClick(VideoItem item, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, View v){
		RenameDialog dialog = RenameDialog.newInstance(activity, this, item);
		// The activity must be an AppCompatActivity, because the dialog is shown through its
		// support fragment manager.
		dialog.show(((androidx.appcompat.app.AppCompatActivity)activity).getSupportFragmentManager(), "");
		bottomSheetDialog.dismiss();
	}

	private void onInfoClick(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, VideoItem item, View v){
		bottomSheetDialog.dismiss();
		showInfoDialog(item);
	}

	private void deleteVideo(VideoItem item, ConfirmDialog dialog1, ConfirmDialogListener i) {
		// Nothing changes unless the file exists and File.delete returns true; after a failed
		// delete the list stays as it was.
		File file = new File(item.getPath());
		if(file.exists()) {
			if(file.delete()){
				// The rest goes in as a new list, so setVideos still counts the rows shown before
				// the delete when it notifies the change.
				ArrayList<VideoItem> remaining = new ArrayList<>(videos);
				// remove(item) drops the first entry equal to item.
				remaining.remove(item);
				setVideos(remaining);
				// The activity receives the adapter's own list, which by now no longer holds the
				// deleted video.
				if(activity instanceof PlayerBaseActivity)
					((PlayerBaseActivity) activity).setVideoList(videos);
			}
		}
	}

	//region AdBanner

	@Override
	public int getItemCount() {
		//+ 1 for display ad at every 5 items
		int div = 0;

		// div counts the extra ad rows. With 5 videos, 5/4 = 1, giving 5+1+1 = 7 rows with ads at
		// 0 and 5. With 8 videos, 8/4 = 2, giving 11 rows with ads at 0, 5 and 10. Below 5 videos
		// only the ad at 0 is added, so 3 videos give 4 rows.
		if(videos.size() > 0 && adInterval > 0 && videos.size() >= adInterval)
				div = (videos.size())/(adInterval - 1);

		// The +1 is the ad row at position 0, which is present even for an empty list, so the
		// count is never below 1.
		return videos.size() + div + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 is always an ad, then every adInterval-th row after it, for example 0, 5 and 10.
		if(position % adInterval == 0){
			return 1; //for ad
		}
		return  0; //for video
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(getItemViewType(position) == 0){
			// toAdjustedPosition removes the ads before this row, and bindVideo then removes the
			// leading ad; both steps are needed to reach a 0-based video index.
			bindVideo((VideoViewHolder) holder, toAdjustedPosition(position));
		}
		else{
			bindAd((AdViewHolder)holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// The search screen always uses the list layout for videos, whatever the grid setting
		// says.
		if(activity instanceof HOTP_SearchActivity){
			if(viewType == 0) //for video
				return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotp_item_video, parent, false));
			if(viewType == 1) //for ad
				return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_layout, parent, false));
			return null;
		}


		// Elsewhere the grid-view setting picks the video layout. Ad rows use list_ad_layout in
		// every branch, and any view type other than 0 or 1 yields null.
		if(AppSettings.getInstance(activity).isGridView()){
			if(viewType == 0) //for video
				return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotp_item_video_grid, parent, false));
			if(viewType == 1) //for ad
				return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_layout, parent, false));
			return null;
		}
		else
		{
			if(viewType == 0) //for video
				return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotp_item_video, parent, false));
			if(viewType == 1) //for ad
				return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_layout, parent, false));
			return null;
		}
	}

	private void bindAd(AdViewHolder holder, int position) {
	}

	public class AdViewHolder extends RecyclerView.ViewHolder{
		ViewGroup adContainer;
		public AdViewHolder(View itemView) {
 			super(itemView);
			adContainer = itemView.findViewById(R.id.native_container);
		}
	}

	private void bindVideo(VideoViewHolder holder, int position){
		// position arrives from toAdjustedPosition still counting the ad at row 0. For example,
		// row 1 becomes 1 and then index 0, and row 6 becomes 5 and then index 4.
		int pos = position - 1;
		VideoItem item = videos.get(pos);
		holder.titleText.setText(item.getTitle());

		com.bumptech.glide.Glide.with(activity.getApplicationContext())
				.load(item.getPath())
				.into(holder.thumbnail);

		// The second line shows the folder with a leading slash, a gap, then the size.
		holder.pathText.setText("/".concat(item.getFolder()).concat("     ").concat(item.getSize()));

		// The background is set on every bind because holders are recycled; without this a reused
		// row would keep an earlier item's highlight.
		holder.itemLayout.setBackgroundColor(item.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);

		holder.itemLayout.setOnLongClickListener(v -> onItemLongClick(item, holder, v));

		// pos, the index into videos, is captured for the bounds check in onItemClick.
		holder.itemLayout.setOnClickListener(v -> onItemClick(item, pos, holder, v));

		holder.optionButton.setOnClickListener(v -> onOptionClick(item, v));
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder {
		View itemLayout;
		protected TextView pathText;
		protected TextView titleText;
		RoundedImageView thumbnail;
		protected ImageView optionButton;

		public VideoViewHolder(View itemView) {
			super(itemView);
			this.itemLayout = itemView;
			pathText = itemView.findViewById(R.id.txtVideoPath);
			titleText = itemView.findViewById(R.id.txtVideoTitle);
			thumbnail = itemView.findViewById(R.id.imageView);
			optionButton = itemView.findViewById(R.id.imageViewOption);
			titleText.setSelected(true);
			pathText.setSelected(true);
		}
	}

	//endregion

	private void showOptionsDialog(VideoItem item) {
		View view = activity.getLayoutInflater().inflate(R.layout.hotp_video_option_dialog, null);
		final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
		LinearLayout play = view.findViewById(R.id.option_play_popup);
		LinearLayout playAudio = view.findViewById(R.id.option_play_audio);
		LinearLayout share = view.findViewById(R.id.option_share);
		LinearLayout rename = view.findViewById(R.id.option_rename);
		LinearLayout info = view.findViewById(R.id.option_info);
		LinearLayout delete = view.findViewById(R.id.option_delete);

		// Each of the six handlers receives the same sheet and item, and each one dismisses the
		// sheet itself.
		play.setOnClickListener(v -> onPlayClick(item, bottomSheetDialog, v));
		playAudio.setOnClickListener(v -> onPlayAudioClick(item, bottomSheetDialog, v));
		share.setOnClickListener(v -> onShareClick(item, bottomSheetDialog, v));
		rename.setOnClickListener(v -> onRenameClick(item, bottomSheetDialog, v)  );
		info.setOnClickListener(v -> onInfoClick(bottomSheetDialog, item, v));
		delete.setOnClickListener(v -> onDeleteClick(bottomSheetDialog, item, v));

		bottomSheetDialog.setContentView(view);
		bottomSheetDialog.show();
	}

	private boolean isValidPosition(List<VideoItem> items, int position){

		// True only for 0 <= position < size, which guards the videos.get call in onItemClick.
		boolean status = items.size() > position && position >= 0;
		return status;
	}

	public int getSelectedCount(){
		if(videos == null || videos.size() == 0) return 0;
		int count = 0;
		for (VideoItem item:
				videos) {
			if(item.isSelected())
				count++;
		}
		return count;
	}

	public ArrayList<VideoItem> getVideos() {
		// Returns the adapter's own list, not a copy, so changes a caller makes reach the adapter
		// without any change notification.
		return videos == null ? new ArrayList<VideoItem>() : videos;
	}

	/**
	 * Items are copied before clearing because the caller may pass this adapter's own list (from
	 * getVideos), and clear() would otherwise empty it. A null argument empties the list.
	 */
	public void setVideos(ArrayList<VideoItem> items) {

		items = items == null ? new ArrayList<>() : items;
		ArrayList<VideoItem> temp = new ArrayList<>(items);

		int previous = videos.size();
		// The notifications count adapter rows, ad rows included, not videos.
		int previousRows = getItemCount();
		if(previous != 0) {
			videos.clear();
			videos.addAll(temp);
			notifyItemRangeRemoved(0, previousRows); //clear old
			// Resetting to 0 makes the insert below start at row 0 and cover every new row.
			previousRows = 0;
		}
		else{
			// Here previousRows stays 1, counting only the lone ad row, so loading 3 videos
			// reports 3 rows inserted at position 1.
			videos.addAll(temp);
		}

		// After an empty list its lone ad row stays at 0 and the new rows follow it.
		notifyItemRangeInserted(previousRows, getItemCount() - previousRows);
	}

	private void showInfoDialog(VideoItem item) {
		// Shows the title, the location, a format derived from the path and the size in a plain
		// alert dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.hotp_content_video_info, null);

		TextView title = view.findViewById(R.id.txtVideoTitle);
		title.setText(item.getTitle());
		title.setSelected(true);

		TextView path = view.findViewById(R.id.txtLocation_value);
		path.setText(item.getPath());
		path.setSelected(true);

		TextView format = view.findViewById(R.id.txtFormat_value);
		format.setText(KxUtils.getFileFormat(item.getPath()));

		TextView size = view.findViewById(R.id.txtFileSize_value);
		size.setText(item.getSize());

		builder.setView(view);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//This function converts an adapter position to the position in the list of videos, skipping the ad rows
	private int toAdjustedPosition(int position){
		// With a zero interval the position is returned unchanged and the division below is
		// skipped.
		if(adInterval == 0) return position;
		// Subtracts the ad rows at or before this position, including the one at 0. For example, 4
		// stays 4, 6 becomes 5 and 9 becomes 8.
		return position - position/adInterval;
	}
}
