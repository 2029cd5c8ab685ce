/*
 * Tests ImageResizer, ResourceHelper and RuntimeUtil against files made in a temporary folder.
 * Images start from a blank 40x30 PNG and are checked by their leading bytes and decoded size.
 * Jars are built entry by entry and placed on java.class.path for the length of the test. TextTest
 * also uses isOpen to check that a reader closed its file.
 */
package com.zaldavan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String png() throws Exception {
        File file = tmp.newFile("in.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.getPath();
    }

    /** Whether this process holds the file open, as /proc/self/fd tells. */
    static boolean isOpen(File file) throws Exception {
        // Each entry of /proc/self/fd links to a file this process holds open, and
        // getCanonicalFile follows the link; where /proc is absent, listFiles gives null and the
        // loop throws.
        for (File fd : new File("/proc/self/fd").listFiles())
            if (fd.getCanonicalFile().equals(file.getCanonicalFile()))
                return true;
        return false;
    }

    static void assertJpeg(File file, int width, int height) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG begins with 0xFF 0xD8, so a PNG saved under a .jpg name fails here.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {bytes[0], bytes[1]});
        BufferedImage image = ImageIO.read(file);
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void resizeImageWritesAJpegOfTheAskedSize() throws Exception {
        File out = new File(tmp.getRoot(), "out.jpg");
        // The 40x30 source becomes exactly 12x16, so the aspect ratio is not kept; a missing input
        // gives false instead of an exception.
        assertTrue(ImageResizer.resizeImage(png(), out.getPath(), 12, 16));
        assertJpeg(out, 12, 16);
        assertFalse(ImageResizer.resizeImage(new File(tmp.getRoot(), "none.png").getPath(), out.getPath(), 12, 16));
    }

    @Test
    public void imageResizerConstructorResizes() throws Exception {
        File out = new File(tmp.getRoot(), "made.jpg");
        new ImageResizer(png(), out.getPath(), 8, 6);
        assertJpeg(out, 8, 6);
    }

    @Test
    public void resourcesAreReadFromTheClassPath() {
        assertEquals("1.0\n", ResourceHelper.getVersion("com.zaldavan.util"));
        // A blank package name reads from the class path root.
        assertEquals("conf.directory=conf/\nlog.directory=.\n", ResourceHelper.read(" ", "application.properties"));
        assertEquals("Please provide package name.", ResourceHelper.read(null, "a.txt"));
        assertEquals("Please provide resource file name.", ResourceHelper.read("a", null));
        // Dots in the package become slashes, so no.such and a.txt give /no/such/a.txt; failures
        // come back as message text, not as exceptions.
        assertEquals("Can not find resource file [/no/such/a.txt].", ResourceHelper.read("no.such", "a.txt"));
    }

    File jar(String name, String... properties) throws Exception {
        File file = new File(tmp.getRoot(), name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        for (int i = 0; i < properties.length; i++) {
            out.putNextEntry(new JarEntry("meta/" + i + ".properties"));
            out.write(properties[i].getBytes());
        }
        out.close();
        return file;
    }

    @Test
    public void componentsComeFromJarsWithProductAndVersion() throws Exception {
        File with = jar("with.jar", "product=Draft\n", "product=Tool\nversion=1.2\nbuild=7\n");
        File without = jar("without.jar", "product=Other\n");
        String saved = System.getProperty("java.class.path");
        System.setProperty("java.class.path", String.join(File.pathSeparator, with.getPath(), without.getPath(),
                new File(tmp.getRoot(), "missing.jar").getPath(), tmp.getRoot().getPath()));
        try {
            List<?> components = new RuntimeUtil().getComponents();
            // Only the second entry of with.jar has both product and version, so it is the one
            // component; without.jar has a product alone and gives none.
            assertEquals(1, components.size());
            RuntimeUtil.Component component = (RuntimeUtil.Component) components.get(0);
            assertEquals("Tool 1.2 7 " + with.getPath(), component.getName() + " " + component.getVersion() + " " + component.getBuild() + " " + component.getJarFile());
            // The jar must be closed once the scan ends.
            assertFalse(isOpen(with));
        } finally {
            System.setProperty("java.class.path", saved);
        }
    }
}
