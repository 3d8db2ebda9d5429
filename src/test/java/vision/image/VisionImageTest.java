/*
 * Checks VisionImage's loading from a file, a URL string and a stream, and its copy back into a
 * BufferedImage. Also covers rectangle and polygon filling, copying, zooming and inclusive
 * trimming, including the rejection of reversed trim bounds.
 */
package vision.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class VisionImageTest {

    /** 4x2图像，像素值依次为0..7 **/
    private static VisionImage numbered() {
        VisionImage img = new VisionImage(4, 2);
        for (int i = 0; i < 8; i++)
            img.getRGB()[i] = i;
        return img;
    }

    @Test
    public void readsFileUrlAndStreamAndWritesBack() throws Exception {
        // All colours are opaque, so they survive the PNG round trip through an RGB image and must
        // come back exactly, alpha included.
        int[] argb = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF102030, 0xFFFFFFFF, 0xFF000000 };
        BufferedImage src = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        src.setRGB(0, 0, 3, 2, argb, 0, 3);
        File file = File.createTempFile("vision", ".png");
        file.deleteOnExit();
        ImageIO.write(src, "png", file);

        VisionImage fromFile = VisionImage.read(file);
        assertEquals(3, fromFile.getWidth());
        assertEquals(2, fromFile.getHeight());
        assertArrayEquals(argb, fromFile.getRGB());
        assertArrayEquals(argb, VisionImage.read(file.toURI().toURL().toString()).getRGB());
        try (InputStream in = new FileInputStream(file)) {
            assertArrayEquals(argb, VisionImage.read(in).getRGB());
        }
        BufferedImage out = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        fromFile.writeToBufferedImage(out);
        assertArrayEquals(argb, out.getRGB(0, 0, 3, 2, null, 0, 3));
    }

    @Test
    public void fillsRectAndPolygon() {
        VisionImage img = new VisionImage(6, 6);
        img.fillRect(1, 2, 3, 2, 7);
        // The rectangle covers x 1 to 3 and y 2 to 3; the triangle, drawn after it, fills the
        // pixels with x+y below 5, so the slanted edge and column x=5 stay empty.
        img.fillPolygon(new float[] { 0, 5, 0 }, new float[] { 0, 0, 5 }, 9);
        int[] expected = {
                9, 9, 9, 9, 9, 0,
                9, 9, 9, 9, 0, 0,
                9, 9, 9, 7, 0, 0,
                9, 9, 7, 7, 0, 0,
                9, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0 };
        assertArrayEquals(expected, img.getRGB());
    }

    @Test
    public void copiesZoomsAndTrimsInclusively() {
        VisionImage img = numbered();
        VisionImage copy = img.Copy();
        // Changing the copy must leave the original untouched, so Copy does not share the pixel
        // array.
        copy.getRGB()[0] = 99;
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, img.getRGB());

        assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 1, 1, 2, 2, 3, 3,
                4, 4, 5, 5, 6, 6, 7, 7, 4, 4, 5, 5, 6, 6, 7, 7 }, img.Zoom(8, 4).getRGB());
        assertArrayEquals(new int[] { 0, 2 }, img.Zoom(2, 1).getRGB());
        // Trim bounds are inclusive: TrimX(1,2) keeps columns 1 and 2 of both rows, and TrimY(1,1)
        // keeps row 1 only.
        assertArrayEquals(new int[] { 1, 2, 5, 6 }, img.TrimX(1, 2).getRGB());
        assertArrayEquals(new int[] { 4, 5, 6, 7 }, img.TrimY(1, 1).getRGB());
        VisionImage trimmed = img.Trim(2, 0, 3, 1);
        assertEquals(2, trimmed.getWidth());
        assertArrayEquals(new int[] { 2, 3, 6, 7 }, trimmed.getRGB());
    }

    @Test
    public void reversedTrimBoundsAreRefused() {
        VisionImage img = numbered();
        // Each call passes an end bound before its start and must throw some RuntimeException.
        Runnable[] calls = {
                () -> img.TrimX(2, 1),
                () -> img.TrimY(1, 0),
                () -> img.Trim(2, 0, 1, 1),
                () -> img.Trim(0, 1, 1, 0) };
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (RuntimeException e) {
                // 预期的异常
            }
        }
    }
}
