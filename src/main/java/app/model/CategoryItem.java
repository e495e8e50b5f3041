/*
 * One card of the home screen's category pile: its number (from 1), card image, colour band and
 * title.
 */
package app.model;

public final class CategoryItem {
    public final int index;
    public final int imageRes;
    public final int backgroundRes;
    public final String title;

    public CategoryItem(int index, int imageRes, int backgroundRes, String title) {
        this.index = index;
        this.imageRes = imageRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
    }
}
