/*
 * Gives one shared instance, created when the class loads. Nothing reads it.
 */
package app.ads;

public final class Placeholder {
    public static final Placeholder instance = new Placeholder();

    public Placeholder() {
    }
}
