package common.text;

/**
 * String building helper: a builder that starts with the given text.
 */
public class SqlStrings {

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
