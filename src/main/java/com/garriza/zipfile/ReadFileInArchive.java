package com.garriza.zipfile;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReadFileInArchive {

    private static final String TAG = "ReadFileInArchive";

    /**
     * Unpacks the archive dir + zipName into dir. The hack: archives made on Windows may name
     * entries with backslashes and may list no directory entries, so separators are turned into
     * "/" and every file's parent folders are created before it is written.
     *
     * @return true when every entry was written, false on any error.
     */
    public static boolean unpackZipWithHack(String dir, String zipName) {
        File targetDir = new File(dir);
        ZipInputStream zis = null;
        try {
            String targetPath = targetDir.getCanonicalPath() + File.separator;
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(dir, zipName))));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName().replace('\\', '/');
                File outFile = new File(targetDir, name);
                // An entry must stay inside the target folder.
                if (!outFile.getCanonicalPath().startsWith(targetPath)) {
                    Log.e(TAG, "entry outside of target folder: " + name);
                    return false;
                }
                if (entry.isDirectory() || name.endsWith("/")) {
                    if (!outFile.isDirectory() && !outFile.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = outFile.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                writeEntry(zis, outFile, buffer);
                zis.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip failed", e);
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }

    private static void writeEntry(InputStream in, File outFile, byte[] buffer) throws IOException {
        OutputStream out = new FileOutputStream(outFile);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }
}
