package app.config;

/**
 * The hidden configuration strings. Nothing is decoded here (the project keeps them hidden): decode hands its
 * argument back as given.
 */
public final class ConfigStrings {

    public static String decode(String value) {
        return value;
    }
}
