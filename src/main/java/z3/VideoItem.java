/*
 * A mutable holder for one video: its file path, the texts the rows show, and two flags the lists
 * use for selection. Every setter stores exactly what it is given; size and duration are
 * ready-made display text, not numbers.
 */
package z3;

/**
 * One video of the lists and the player: where it lies, what the rows show, and the list's
 * selection marks.
 */
public class VideoItem {
    private String path;
    private String title;
    private String folder;
    /**
     * Display text; VideoFragment stores the formatted file size here, not a byte count.
     */
    private String size;
    private String imagePath;
    /**
     * Minutes and two-digit seconds as text, e.g. 125000 ms becomes "2:05" in VideoFragment.
     */
    private String duration;
    /**
     * Cleared for every item of the adapter by VideoGridFragment.clearSelection.
     */
    private boolean selected;
    private boolean longClicked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The name that search matches is the title.
     */
    public String getName() {
        // Returns the title field itself, so setTitle also changes what getName gives.
        return title;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLongClicked() {
        return longClicked;
    }

    public void setLongClicked(boolean longClicked) {
        this.longClicked = longClicked;
    }
}
