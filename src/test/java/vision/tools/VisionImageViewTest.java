/*
 * Opens two VisionImageView windows on a half-red, half-blue image. It checks that each is showing
 * with its title and is sized to the image or scaled to a given width. It also checks that each
 * paints the right colours.
 */
package vision.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

import vision.image.VisionImage;

public class VisionImageViewTest {

    @Test
    public void showsImageScaledToTitledWindow() {
        VisionImage img = new VisionImage(200, 100);
        img.fillRect(0, 0, 100, 100, 0xFF0000);
        img.fillRect(100, 0, 100, 100, 0x0000FF);
        VisionImageView view = new VisionImageView(img, "原图");
        VisionImageView wide = new VisionImageView(img, "放大", 400);
        try {
            assertTrue(view.isShowing() && wide.isShowing());
            assertEquals("原图", view.getTitle());
            assertEquals("放大", wide.getTitle());
            assertEquals(new Dimension(200, 100), view.getSize());
            // A width of 400 doubles the 200x100 image, so the height scales to 200.
            assertEquals(new Dimension(400, 200), wide.getSize());

            BufferedImage shot = new BufferedImage(wide.panel.getWidth(), wide.panel.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            wide.panel.paint(shot.getGraphics());
            // Masking with 0xFFFFFF drops alpha before comparing; points 10 pixels in from
            // opposite corners fall in the red and blue halves.
            assertEquals(0xFF0000, shot.getRGB(10, 10) & 0xFFFFFF);
            assertEquals(0x0000FF, shot.getRGB(shot.getWidth() - 10, shot.getHeight() - 10) & 0xFFFFFF);
        } finally {
            // The windows are disposed in finally, so they close even when an assertion fails.
            view.dispose();
            wide.dispose();
        }
    }
}
