/*
 * String checks for names: emptiness and a letters-and-digits rule.
 */
package utils;

public class FileUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A saved voice's name may hold only letters and digits. */
    public static boolean isInvalidName(String name) {
        // An empty name fails as well, since + needs at least one character.
        return name == null || !name.matches("[a-zA-Z0-9]+");
    }
}
