/*
 * RecyclerView adapter for a list of promoted apps given as AppItem. Each row binds a name, an
 * action label, an icon and a "new" badge that shows on the first six rows until their link is
 * marked clicked. Tapping the row or the label records the click (rows 0–5 only) and opens the
 * item. Links containing "http" go to Globals.openUrl; other items open the URI after the first
 * comma of the title, or a store URL from Globals.getStoreUrl. The row listener resolves its
 * position when tapped, while the label listener keeps the position from bind time.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AppItem;
import com.personal.adsdk.Globals;

import java.util.ArrayList;

public class SkipListAdapter extends RecyclerView.Adapter<SkipListAdapter.SkipViewHolder> {
    Context context;
    /**
     * The empty default list is discarded by the constructor, which stores the caller's list
     * reference instead.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Holds only the last row view inflated in onCreateViewHolder.
     */
    View itemView;

    public SkipListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names an item only while the order of items
        // stays fixed.
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position as the view type gives every row its own type, so holders are
        // never shared between positions.
        return i;
    }


    @Override
    public void onBindViewHolder(SkipViewHolder skipViewHolder, final int i) {
        // Rows 0–5 hide the badge once Globals.isClicked is true for their link; rows 6 and beyond
        // never show it.
        if (i < 6) {
            if (Globals.isClicked(this.context, this.items.get(i).getLink())) {
                skipViewHolder.newBadge.setVisibility(View.GONE);
            } else {
                skipViewHolder.newBadge.setVisibility(View.VISIBLE);
            }
        }
        if (i > 5) {
            skipViewHolder.newBadge.setVisibility(View.GONE);
        }
        // Web items keep the title as "name/label". For "Reader/Get", the name is "Reader" and the
        // label is "Get". With no slash, index 1 throws and "Open" is kept. A title of only "/"
        // splits to no parts, so the full title becomes the name.
        if (this.items.get(i).getLink().contains("http")) {
            try {
                skipViewHolder.nameText.setText(this.items.get(i).getTitle().split("/")[0]);
            } catch (Exception unused2) {
                skipViewHolder.nameText.setText(this.items.get(i).getTitle());
            }
            String actionLabel = "Open";
            try {
                actionLabel = this.items.get(i).getTitle().split("/")[1];
            } catch (Exception unused3) {
            }
            skipViewHolder.actionText.setText(actionLabel);
        } else {
            // Other items show the text before the first comma and the fixed label "Install".
            skipViewHolder.nameText.setText(this.items.get(i).getTitle().split(",")[0]);
            skipViewHolder.actionText.setText("Install");
        }
        // The launcher icon shows as a placeholder until Glide has loaded the item's icon.
        Glide.with(this.context).load(this.items.get(i).getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ad_ic_launcher)).into(skipViewHolder.iconView);
        skipViewHolder.actionText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Captured from the final bind parameter, so this listener uses the position as it
                // was when the row was bound.
                int position = i;
                if (position < 6) {
                    SkipListAdapter skipListAdapter = SkipListAdapter.this;
                    Globals.setClicked(skipListAdapter.context, skipListAdapter.items.get(position).getLink(), true);
                }
                try {
                    String link = SkipListAdapter.this.items.get(position).getLink();
                    if (link.contains("http")) {
                        Globals.openUrl(SkipListAdapter.this.context, link);
                        return;
                    }
                    String[] split = SkipListAdapter.this.items.get(position).getTitle().split(",");
                    if (split.length > 1) {
                        SkipListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                    } else {
                        SkipListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Globals.getStoreUrl(SkipListAdapter.this.items.get(position).getLink()))));
                    }
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(SkipListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public SkipViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = this.inflater.inflate(R.layout.ad_skip_list_item, viewGroup, false);
        this.itemView = inflate;
        return new SkipViewHolder(inflate);
    }

    class SkipViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView actionText;
        ImageView iconView;
        LinearLayout rootLayout;
        ImageView newBadge;



        /**
         * Finds each child view once and wires the row click here instead of on every bind.
         */
        public SkipViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.txt_explore_app_name);
            this.actionText = view.findViewById(R.id.download);
            this.nameText.setSelected(true);
            this.iconView = view.findViewById(R.id.img_explore_app_icon);
            this.rootLayout = view.findViewById(R.id.rl_explore_app_single_main);
            this.newBadge = view.findViewById(R.id.iv_new);
            this.rootLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // getAdapterPosition is read when the row is tapped, so the click matches the
                    // item the holder shows now. Only rows 0–5 record it.
                    if (SkipViewHolder.this.getAdapterPosition() < 6) {
                        Globals.setClicked(SkipListAdapter.this.context, SkipListAdapter.this.items.get(SkipViewHolder.this.getAdapterPosition()).getLink(), true);
                    }
                    try {
                        String link = SkipListAdapter.this.items.get(SkipViewHolder.this.getAdapterPosition()).getLink();
                        // Web links go to Globals.openUrl, and the return skips the intent path.
                        if (link.contains("http")) {
                            Globals.openUrl(SkipListAdapter.this.context, link);
                            return;
                        }
                        // Same comma rule as the label click: split[1] is opened as the URI when
                        // present, otherwise the store URL is built from the link.
                        String[] split = SkipListAdapter.this.items.get(SkipViewHolder.this.getAdapterPosition()).getTitle().split(",");
                        if (split.length > 1) {
                            SkipListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                        } else {
                            SkipListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Globals.getStoreUrl(SkipListAdapter.this.items.get(SkipViewHolder.this.getAdapterPosition()).getLink()))));
                        }
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(SkipListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
