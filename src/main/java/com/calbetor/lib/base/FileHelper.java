/*
 * Reads and writes whole text files as UTF-8, turning any exception into a null or false result
 * instead of letting it reach the caller.
 */
package com.calbetor.lib.base;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {

    /**
     * @return the file's content, or null when it can't be read
     */
    public static String readCfgFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveCfgFile(String path, String content) {
        // FileOutputStream replaces any existing content; a null path or null content throws
        // inside the try and gives false, and the stream is closed either way.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
