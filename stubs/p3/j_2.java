// Stand-in for Glide's argument checks: rejects null or empty arguments.
package p3;

/**
 * Argument checks.
 */
public final class j_2 {

    private j_2() {
    }

    /**
     * Returns the string; throws IllegalArgumentException for null or empty.
     */
    public static String b(String string) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }

    /**
     * Returns the argument; throws NullPointerException for null.
     */
    public static <T> T d(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
