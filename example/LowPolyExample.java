/*
 * Reads the image named by the first argument, turns it into a low-poly picture in place, writes
 * it as a PNG to the path in the second argument and shows it in a window titled Low Poly.
 */
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import vision.core.Polygon;
import vision.image.VisionImage;
import vision.tools.VisionImageView;

/**
 * 示例：读入图片，生成Low Poly风格图像，保存为PNG并显示。
 * 用法：java -cp target/classes example/LowPolyExample.java 输入图片 输出PNG
 */
public class LowPolyExample {
    public static void main(String[] args) throws Exception {
        VisionImage img = VisionImage.read(new File(args[0]));
        Polygon.LowPoly(img);
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        img.writeToBufferedImage(out);
        ImageIO.write(out, "png", new File(args[1]));
        VisionImageView view = new VisionImageView(img, "Low Poly");
        // Closing the window exits the JVM.
        view.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
