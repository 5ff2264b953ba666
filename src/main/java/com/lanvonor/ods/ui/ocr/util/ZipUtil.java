/*
 * Packs a file or directory tree into a zip archive and extracts an archive into a directory.
 * zipFile opens the output and hands each top-level item to addToZip, which recurses through
 * folders, writing a slash-terminated entry for each folder and streaming file bytes in
 * BUFFER_SIZE chunks under a name built from the parent names. unzip reads entries in order,
 * checks each resolved target against the canonical base with isInsideDirectory, then creates
 * folders or copies file data. Any exception during extraction ends it and is only logged, not
 * rethrown.
 */
package com.lanvonor.ods.ui.ocr.util;

import com.lanvonor.ods.utils.VanLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static final int BUFFER_SIZE = 4096;
    private static final String TAG = "ZipUtil";

    private static void addToZip(String path, String srcFile, ZipOutputStream zip)
            throws IOException {
        File folder = new File(srcFile);
        String fileName;
        // An empty path marks a top-level item, so the entry name is the bare name; with path
        // "docs" and file "a.txt" the name becomes "docs/a.txt".
        if ("".equals(path)) {
            fileName = folder.getName();
        } else {
            fileName = path + "/" + folder.getName();
        }
        if (folder.isDirectory()) {
            // The trailing slash is what makes ZipEntry treat this entry as a directory.
            String dirPath = fileName + "/";
            zip.putNextEntry(new ZipEntry(dirPath));
            VanLog.log("d", "[addToZip] dir: " + dirPath);
            // 하위 항목도 같은 경로 아래에 추가
            for (String fileStr : folder.list()) {
                // The current entry name becomes the children's prefix, so nesting builds names
                // such as "docs/img/x.png".
                addToZip(fileName, srcFile + "/" + fileStr, zip);
            }
        } else {
            ZipEntry zipEntry = new ZipEntry(fileName);
            VanLog.log("d", "[addToZip] file: " + zipEntry.getName());
            zip.putNextEntry(zipEntry);

            byte[] data = new byte[BUFFER_SIZE];
            int count;
            FileInputStream in = new FileInputStream(srcFile);
            while ((count = in.read(data)) != -1) {
                // Only count bytes are written because the last read usually fills the buffer
                // partly.
                zip.write(data, 0, count);
            }
            in.close();
        }
    }


    public static void unzip(String zipFile, String _location) {
        try {
            FileInputStream fileInputStream = new FileInputStream(zipFile);
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry zipEntry;
            int read;
            byte[] buffer = new byte[1024];
            String basePath = new File(_location).getCanonicalPath();
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // The entry name is appended to _location as is, so _location should end with a
                // separator; "/data/out/" plus "a/b.txt" gives "/data/out/a/b.txt".
                File target = new File(_location + zipEntry.getName());
                if (!isInsideDirectory(basePath, target)) {
                    // This exception is caught below, so one rejected entry stops extraction of
                    // all remaining entries.
                    throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    VanLog.log("d", "[unzip] dir: " + zipEntry.getName());
                    File dir = target;
                    if (!dir.isDirectory())
                        dir.mkdirs();
                } else {
                    FileOutputStream outputStream = new FileOutputStream(target);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);

                    // Reads return -1 once the current entry is exhausted, which ends the copy for
                    // this entry only.
                    while ((read = bufferedInputStream.read(buffer, 0, 1024)) >= 0) {
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                    bufferedOutputStream.flush();
                    VanLog.log("d", "[unzip] file " + zipEntry.getName());

                    zipInputStream.closeEntry();
                    outputStream.close();
                }
            }

            zipInputStream.close();
        } catch (Exception e) {
            VanLog.log("e", "Failed to unzip file. : " + e.getMessage());
        }
    }

    private static boolean isInsideDirectory(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        // The separator is added so a base of "/data/out" accepts "/data/out/x" but not
        // "/data/outside/x".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Equality lets an entry that resolves to the base directory itself pass.
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public static void zipFile(String fileToZip, String zipFile, boolean excludeContainingFolder)
            throws IOException {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;

        fileWriter = new FileOutputStream(zipFile);
        zip = new ZipOutputStream(fileWriter);

        File zipTarget = new File(fileToZip);
        // With the flag set on a directory, its children are added at the archive root, so
        // "docs/a.txt" is stored as "a.txt"; for a plain file the flag has no effect.
        if(excludeContainingFolder && zipTarget.isDirectory()) {
            for(String filePath: zipTarget.list()) {
                addToZip("", fileToZip + "/" + filePath, zip);
            }
        } else {
            addToZip("", fileToZip, zip);
        }

        zip.flush();
        zip.close();
    }
}
