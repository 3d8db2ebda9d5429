/*
 * Shows a VisionImage in a fixed-size Swing window with absolute layout. The inner panel copies
 * the image's pixel array into a BufferedImage on every repaint and stretches it to the panel's
 * bounds. The panel keeps the VisionImage reference, so pixel edits made after construction appear
 * on the next repaint.
 */
package vision.tools;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

import vision.image.VisionImage;

/**
 * <h1> VisionImageView </h1>
 * VisionImageView 用于图像的展示
*/
public class VisionImageView extends JFrame {
    private static final long serialVersionUID = 6329289664739666588L;
    int WIDTH;
    ImagePanel panel;
    public VisionImageView(VisionImage img,String title) {
        setTitle(title);
        WIDTH = img.getWidth();
        // Since WIDTH equals the image width, this height is just the image height, e.g. 640x480
        // gives 640x480.
        setSize(WIDTH, (int) (img.getHeight() / (float) img.getWidth() * WIDTH));
        setLayout(null);
        setResizable(false);
        panel = new ImagePanel(img);
        panel.setBounds(0,0,getWidth() - 6,getHeight() - 30);
        add(panel);
        setLocationRelativeTo(null);
        setVisible(true);
    }
    public VisionImageView(VisionImage img,String title,int Width){
        WIDTH = Width;
        setTitle(title);
        // Keeps the aspect ratio: an 800x600 image with Width 400 gives a 400x300 window.
        setSize(WIDTH, (int) ((float) img.getHeight() / img.getWidth() * WIDTH));
        setLayout(null);
        setResizable(false);
        panel = new ImagePanel(img);
        panel.setBounds(0,0,getWidth() - 6,getHeight() - 30);
        add(panel);
        setLocationRelativeTo(null);
        setVisible(true);
    }
    class ImagePanel extends JPanel{
        private static final long serialVersionUID = 5013716241637179273L;
        private VisionImage img;
        BufferedImage image;
        public ImagePanel(VisionImage img){
            this.img = img;
            image = new BufferedImage(img.getWidth(),img.getHeight(),BufferedImage.TYPE_3BYTE_BGR);
        }
        @Override
        protected void paintComponent(Graphics g){
            // Copying on each paint picks up later pixel changes; the 3-byte BGR buffer has no
            // alpha, so alpha is dropped.
            img.writeToBufferedImage(image);
            g.drawImage(image,0,0,getWidth(),getHeight(),null);
        }
    }
}
