// Stand-in for PreviewSeekBar: the preview bar type and its preview listener.
package j4;

public interface f_2 {

    /** Told when a preview drag starts (d), moves (x) and stops (j). */
    interface a_2 {
        void d(f_2 bar, int value);

        void j(f_2 bar, int value);

        void x(f_2 bar, int value, boolean fromUser);
    }
}
