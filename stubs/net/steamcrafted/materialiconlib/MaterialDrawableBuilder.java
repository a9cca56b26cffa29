// Stand-in for the material-icon library's icon names: each icon value is drawn as a plain shape in its own colour.
package net.steamcrafted.materialiconlib;

/** Holds the icon names; see {@link MaterialIconView}. */
public class MaterialDrawableBuilder {

    private MaterialDrawableBuilder() {
    }

    /** An icon, with the colour its stand-in shape is drawn in. */
    public enum IconValue {
        SHUFFLE(0xFFE91E63),
        REPEAT(0xFF4CAF50),
        REPEAT_ONCE(0xFF2196F3),
        REPEAT_OFF(0xFF9E9E9E),
        SKIP_NEXT(0xFFFF9800),
        SKIP_PREVIOUS(0xFF9C27B0),
        CHEVRON_DOWN(0xFF00BCD4),
        CLOSE(0xFFF44336),
        DELETE(0xFF795548);

        private final int color;

        IconValue(int color) {
            this.color = color;
        }

        /** The colour the stand-in shape is drawn in. */
        public int getColor() {
            return color;
        }
    }
}
