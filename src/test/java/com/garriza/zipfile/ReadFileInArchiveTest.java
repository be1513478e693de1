package com.garriza.zipfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReadFileInArchiveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... names) throws Exception {
        File f = tmp.newFile("p.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String n : names) {
                out.putNextEntry(new ZipEntry(n));
                out.write(n.getBytes());
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void unpacksBesideTheZipCreatingFoldersAndTurningBackslashesIntoSlashes() throws Exception {
        File z = zip("6.txt", "content\\6_small.png", "content/1/1.png");
        assertTrue(ReadFileInArchive.unpackZipWithHack(z.getParent(), z.getName()));
        assertArrayEquals("6.txt".getBytes(), Files.readAllBytes(new File(tmp.getRoot(), "6.txt").toPath()));
        assertTrue(new File(tmp.getRoot(), "content/6_small.png").isFile());
        assertTrue(new File(tmp.getRoot(), "content/1/1.png").isFile());
    }

    @Test
    public void aZipThatIsNotThereIsAFailure() {
        assertFalse(ReadFileInArchive.unpackZipWithHack(tmp.getRoot().getPath(), "missing.zip"));
    }
}
