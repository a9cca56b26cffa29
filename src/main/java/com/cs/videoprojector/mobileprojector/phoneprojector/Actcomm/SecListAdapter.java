/*
 * RecyclerView adapter that lists promoted apps from a list of AppItem, each row showing a name,
 * an action label and an icon. The first six rows also show a "new" badge until Globals records
 * their link as clicked. Tapping the row or its action label marks the link clicked, for those six
 * rows only, then opens it. Links containing "http" go to Globals.openUrl; other rows open the
 * second comma field of the title as a URI, or a store URL built from the link. The row click
 * reads the holder's current position, while the label click uses the position captured when the
 * row was bound.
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

public class SecListAdapter extends RecyclerView.Adapter<SecListAdapter.SecViewHolder> {
    /**
     * The empty initial list is replaced in the constructor, so the adapter works on the caller's
     * list object itself.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Keeps only the most recently inflated row view; each new inflation overwrites it.
     */
    View itemView;
    Context context;

    public SecListAdapter(Context context, ArrayList<AppItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    class SecViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView actionText;
        ImageView iconView;
        LinearLayout rootLayout;
        ImageView newBadge;


        /**
         * Looks up every child view once per holder, and attaches the row click here so it is not
         * re-created on each bind.
         */
        public SecViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.txt_explore_app_name);
            this.actionText = view.findViewById(R.id.download);
            this.nameText.setSelected(true);
            this.iconView = view.findViewById(R.id.img_explore_app_icon);
            this.rootLayout = view.findViewById(R.id.rl_explore_app_single_main);
            this.newBadge = view.findViewById(R.id.iv_new);
            this.rootLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the click maps to the item the holder
                    // currently shows. Only positions 0–5 record a click, matching the badge rule
                    // in onBindViewHolder.
                    if (SecViewHolder.this.getAdapterPosition() < 6) {
                        Globals.setClicked(SecListAdapter.this.context, SecListAdapter.this.items.get(SecViewHolder.this.getAdapterPosition()).getLink(), true);
                    }
                    try {
                        String link = SecListAdapter.this.items.get(SecViewHolder.this.getAdapterPosition()).getLink();
                        // Web links open through Globals.openUrl, and the early return skips the
                        // intent branch.
                        if (link.contains("http")) {
                            Globals.openUrl(SecListAdapter.this.context, link);
                            return;
                        }
                        String[] split = SecListAdapter.this.items.get(SecViewHolder.this.getAdapterPosition()).getTitle().split(",");
                        if (split.length > 1) {
                            SecListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                        } else {
                            SecListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Globals.getStoreUrl(SecListAdapter.this.items.get(SecViewHolder.this.getAdapterPosition()).getLink()))));
                        }
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(SecListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they stay tied to items only while the list order does not
        // change.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so a holder made for position i is only ever rebound
        // to position i and never recycled across rows.
        return i;
    }


    @Override
    public void onBindViewHolder(SecViewHolder secViewHolder, final int i) {
        // Badge rule: rows 0–5 show the badge until Globals.isClicked reports their link; rows 6
        // and up always hide it.
        if (i < 6) {
            if (Globals.isClicked(this.context, this.items.get(i).getLink())) {
                secViewHolder.newBadge.setVisibility(View.GONE);
            } else {
                secViewHolder.newBadge.setVisibility(View.VISIBLE);
            }
        }
        if (i > 5) {
            secViewHolder.newBadge.setVisibility(View.GONE);
        }
        // Web rows keep the title as "name/label". For "Editor/Try it", the name is "Editor" and
        // the label is "Try it". Without a slash, index 1 throws and the label stays "Open". A
        // title of just "/" splits to an empty array, so the name falls back to the full title.
        if (this.items.get(i).getLink().contains("http")) {
            try {
                secViewHolder.nameText.setText(this.items.get(i).getTitle().split("/")[0]);
            } catch (Exception unused2) {
                secViewHolder.nameText.setText(this.items.get(i).getTitle());
            }
            String actionLabel = "Open";
            try {
                actionLabel = this.items.get(i).getTitle().split("/")[1];
            } catch (Exception unused3) {
            }
            secViewHolder.actionText.setText(actionLabel);
        } else {
            // Non-web rows show the text before the first comma as the name and use the fixed
            // label "Install".
            secViewHolder.nameText.setText(this.items.get(i).getTitle().split(",")[0]);
            secViewHolder.actionText.setText("Install");
        }
        secViewHolder.actionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // i is the final bind-time parameter, so this listener keeps the position the row
                // had when it was bound.
                int position = i;
                if (position < 6) {
                    SecListAdapter secListAdapter = SecListAdapter.this;
                    Globals.setClicked(secListAdapter.context, secListAdapter.items.get(position).getLink(), true);
                }
                try {
                    // Opens the link with the same order of branches as the row click in
                    // SecViewHolder.
                    String link = SecListAdapter.this.items.get(i).getLink();
                    if (link.contains("http")) {
                        Globals.openUrl(SecListAdapter.this.context, link);
                        return;
                    }
                    String[] split = SecListAdapter.this.items.get(i).getTitle().split(",");
                    if (split.length > 1) {
                        SecListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(split[1])));
                    } else {
                        SecListAdapter.this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Globals.getStoreUrl(SecListAdapter.this.items.get(i).getLink()))));
                    }
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(SecListAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Glide shows the launcher icon as a placeholder until the item's icon has loaded into
        // iconView.
        Glide.with(this.context).load(this.items.get(i).getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ad_ic_launcher)).into(secViewHolder.iconView);
    }


    @Override
    public SecViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View inflate = this.inflater.inflate(R.layout.ad_sec_list_item, viewGroup, false);
        this.itemView = inflate;
        return new SecViewHolder(inflate);
    }
}
