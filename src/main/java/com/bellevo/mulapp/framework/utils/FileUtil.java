/*
 * Reads, filters, writes and deletes files as UTF-8 text. Its methods report failure through
 * return values (null, "", false or an empty list) instead of exceptions, except readAsString and
 * readString. The text readers funnel into readAsString, and the line readers into grepLines.
 * writeFile and mkdirs create missing folders through ensureDir.
 */
package com.bellevo.mulapp.framework.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readAsString(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream on every path, including when a read
        // throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 only at end of stream, so a short read just loops again.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded once, after the whole stream is collected, so a multi-byte
            // character split across two 4096-byte chunks still decodes correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * The stream's text, trimmed.
     */
    public static String readString(InputStream in) throws IOException {
        // trim also drops a trailing newline, so a file holding "abc\n" yields "abc".
        return readAsString(in).trim();
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile(String path) {
        return readFile(new File(path));
    }

    public static String readFile(File file) {
        try {
            // A missing file makes FileInputStream throw FileNotFoundException, which is an
            // IOException, so it also yields null.
            return readAsString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readText(File file) {
        String text = readFile(file);
        return text == null ? "" : text;
    }

    public static String readText(String path) {
        return readText(new File(path));
    }

    /**
     * The first line, trimmed, or "" when there is none.
     */
    public static String readFirstLine(File file) {
        // A null key makes grepLines keep every line, so this reads the whole file to return only
        // the first line. An empty or unreadable file gives an empty list and therefore "".
        List<String> lines = grepLines(file.getPath(), null);
        return lines.isEmpty() ? "" : lines.get(0).trim();
    }

    public static String readLine(String path) {
        return readFirstLine(new File(path));
    }

    /**
     * The first line that contains key, or null.
     */
    public static String grepLine(String path, String key) {
        List<String> lines = grepLines(path, key);
        // An unreadable file and a file with no matching line both return null.
        return lines.isEmpty() ? null : lines.get(0);
    }

    /**
     * Every line that contains key (every line for a null key); empty when the file cannot be read.
     */
    public static List<String> grepLines(String path, String key) {
        List<String> result = new ArrayList<>();
        // readLine strips the line terminators, and the kept lines are not trimmed.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // contains is case-sensitive, and an empty key matches every line.
                if (key == null || line.contains(key)) {
                    result.add(line);
                }
            }
        } catch (IOException ignored) {
            // An unreadable file has no lines.
        }
        return result;
    }

    /**
     * Replaces the file's content with text; false when it cannot be written.
     */
    public static boolean writeFile(String text, File file) {
        // A failed ensureDir is not checked here. The FileOutputStream below then fails, and the
        // method returns false.
        ensureDir(file.getParentFile());
        // FileOutputStream truncates an existing file, so old content is replaced, not appended
        // to.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children go first
        // because File.delete fails on a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only this top-level delete decides the result; the children's results are ignored.
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean mkdirs(String path) {
        // Returns true when the folder already exists or was just created.
        return ensureDir(new File(path)) != null;
    }

    /**
     * The folder, made if missing; null when it cannot be made.
     */
    public static File ensureDir(File dir) {
        if (dir == null) {
            return null;
        }
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists. If a plain file sits at the path, both checks fail and the result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static File ensureDir(String path) {
        return ensureDir(new File(path));
    }
}
