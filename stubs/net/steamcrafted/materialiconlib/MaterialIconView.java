// Stand-in for the material-icon library's view: shows each icon value as a solid circle in its own colour.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView showing an icon as a solid circle in the value's colour, with the value's name as
 * content description. The icon can be set in XML with {@code app:materialIcon="SKIP_NEXT"}.
 */
public class MaterialIconView extends ImageView {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_ICON = "materialIcon";
    private static final int SIZE_DP = 24;

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readIcon(attrs);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readIcon(attrs);
    }

    /** Reads app:materialIcon; an unknown name leaves the view empty. */
    private void readIcon(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        String name = attrs.getAttributeValue(RES_AUTO, ATTR_ICON);
        // The packager may store the app namespace under another URI; match by name then.
        for (int i = 0; name == null && i < attrs.getAttributeCount(); i++) {
            if (ATTR_ICON.equals(attrs.getAttributeName(i))) {
                name = attrs.getAttributeValue(i);
            }
        }
        if (name == null) {
            return;
        }
        try {
            setIcon(MaterialDrawableBuilder.IconValue.valueOf(name.trim()));
        } catch (IllegalArgumentException ignored) {
        }
    }

    public void setIcon(MaterialDrawableBuilder.IconValue iconValue) {
        if (iconValue == null) {
            setImageDrawable(null);
            setContentDescription(null);
            return;
        }
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(iconValue.getColor());
        circle.setSize(size, size);
        setImageDrawable(circle);
        setContentDescription(iconValue.name());
    }
}
