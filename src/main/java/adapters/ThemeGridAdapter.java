/*
 * Backs a grid adapter view with one tile per entry of the image array, so the image array alone
 * sets the count. The adapter view calls getView for each position and may hand back a recycled
 * tile, which is then filled in again. The two arrays are read with the same index, so labels must
 * be at least as long as images.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;

/**
 * Tiles of the theme grid: each shows images[position] with labels[position]. A tap on a tile
 * tells the listener its position and label.
 */
public class ThemeGridAdapter extends BaseAdapter {

    /** Told of a tap on a tile. */
    public interface ThemeClickListener {
        void onThemeClick(int position, String label);
    }

    private final Context context;
    private final int[] images;
    private final String[] labels;
    private final ThemeClickListener listener;

    public ThemeGridAdapter(Context context, int[] images, String[] labels, ThemeClickListener listener) {
        this.context = context;
        this.images = images;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null image array gives an empty grid. The labels array is not checked here.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label string, not the image resource.
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled tile gets its image, label and click listener set again, so nothing from its
        // earlier position remains on it.
        View tile = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.hp_item_theme, parent, false);
        ((ImageView) tile.findViewById(R.id.hp_item_theme_image)).setImageResource(images[position]);
        ((TextView) tile.findViewById(R.id.hp_item_theme_label)).setText(labels[position]);
        // The final position captured here is the one this tile was bound for. Each bind replaces
        // the tile's earlier listener.
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and taps are then ignored.
                if (listener != null) {
                    listener.onThemeClick(position, labels[position]);
                }
            }
        });
        return tile;
    }
}
