/*
 * Two static fields shared across screens; both are null until set.
 */
package utils;

/**
 * The voice that the effects screen exported last, which the share screen plays and shares.
 */
public class RecordingFile {
    public static String fileName;
    public static String filePath;
}
