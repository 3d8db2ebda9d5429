package vision.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import vision.core.Polygon;

/**
 * <h1> VisionImage </h1>
 * VisionImage将高频访问到的资源集成到一个类里，并支持与BufferedImage之间的转换。
*/
public class VisionImage {
    private int width; // 图像宽度
    private int height; // 图像高度
    private int[] RGB; // 图像RGB数组，储存形式 -> <ALPHA,RED,GREEN,BULE>（0 - 255）

    /**
     * 图像构造方法，构造新的空白图像。
     * @param width 图像宽度
     * @param height 图像高度
     */
    public VisionImage(int width,int height){
        this.width = width;
        this.height = height;
        // Pixels are row-major, pixel (x, y) at index y * width + x; width * height must fit in an
        // int.
        int len = width * height;
        RGB = new int[len];
    }

    /**
     * 获取图像RGB数组
     * @return 图像RGB数组
     */
    public int[] getRGB(){
        // Returns the live array, not a copy, so writes through it change this image.
        return RGB;
    }

    /**
     * 重新加载图像--通过修改RGB数组进行
     * @param width 图像宽度
     * @param height 图像高度
     * @param rgb 图像RGB数组
     */
    public void reload(int width,int height,int[] rgb) {
        this.width = width;
        this.height = height;
        // Keeps the caller's array by reference; its length should be width * height, since every
        // other method indexes by y * width + x.
        this.RGB = rgb;
    }

    /**
     * load ARGB数组到本VisionImage包装类
     * @param rgb 图像ARGB数组
     */
    public void loadRGBA(int[] rgb){
        // Copies rgb.length entries into the existing array, which must be at least that long; a
        // shorter input leaves the remaining pixels unchanged.
        System.arraycopy(rgb,0,RGB,0,rgb.length);
    }

    /**
     * @return 图像宽度
     */
    public int getWidth(){
        return width;
    }

    /**
     * @return 图像高度
     */
    public int getHeight(){
        return height;
    }

    /**
     * 以color颜色填充图像，填充位置以x，y，作为矩形的左上角坐标，w，h分别为矩形的长宽。
     * @param x 填充矩形的左上角横坐标
     * @param y 填充矩形的左上角纵坐标
     * @param w 矩形宽度
     * @param h 矩形高度
     * @param color 填充颜色
     */
    public void fillRect(int x, int y, int w, int h, int color) {
        // Nothing is clipped: each row span x..x+w-1 must lie inside the image, or arraycopy
        // throws or spills into the next row, e.g. width 10, x 8, w 4 also paints two pixels at
        // the start of the following row.
        int maxY = y + h;
        int[] line = new int[w];
        Arrays.fill(line,color);
        for(int i = y;i < maxY;i++){
            System.arraycopy(line,0,RGB,i * width + x,w);
        }
    }

    /**
     * 填充一组x，y坐标点所围成的多边形。
     * @param x x坐标的数组
     * @param y y坐标的数组
     * @param color 填充颜色
     */
    public void fillPolygon(float[] x,float[] y, int color){
        // Extreme vertices are tracked by index starting from vertex 0, so empty coordinate arrays
        // throw at the scan below.
        int minX = 0;int maxX = 0;
        int minY = 0;int maxY = 0;
        int i;
        // 求出多边形的外接矩形，只在该范围内逐点判断
        for(i = 1;i < x.length;i++){
            if(x[i] > x[maxX]){
                maxX = i;
            }else if(x[i] < x[minX]){
                minX = i;
            }
            if(y[i] > y[maxY]){
                maxY = i;
            }else if(y[i] < y[minY]){
                minY = i;
            }
        }
        // Scans the bounding box inclusively from the truncated minimum to the maximum; all
        // vertices must lie inside the image since pixels are written without clipping.
        for(i = (int) y[minY];i <= y[maxY];i++){
            for(int j = (int) x[minX];j <= x[maxX];j++){
                if(Polygon.isInPolygon(x,y,j,i))
                    RGB[i * width + j] = color;
            }
        }

    }
    //-------------图像读取-------------------
    // 读取网络图片
    /**
     * 通过图片url读取数据
     * @param url 图片路径
     * @return 返回VisionImage
     * @throws MalformedURLException URL方法所抛出的异常
     * @throws IOException ImageIO.read所抛出的异常
     */
    public static VisionImage read(String url) throws MalformedURLException, IOException {
        // ImageIO.read returns null when no reader recognises the data, which then fails inside
        // loadFromBufferedImage.
        return loadFromBufferedImage(ImageIO.read(new URL(url)));
    }
    // 读取本地图片
    /**
     * 通过图片文件读取数据
     * @param file 图片文件
     * @return 返回VisionImage
     * @throws MalformedURLException URL方法所抛出的异常
     * @throws IOException ImageIO.read所抛出的异常
     */
    public static VisionImage read(File file) throws MalformedURLException, IOException {
        return loadFromBufferedImage(ImageIO.read(file));
    }
    // 读取输入流中的图片
    /**
     * 通过图片输入流读取数据
     * @param inputStream 图片输入流
     * @return 返回VisionImage
     * @throws MalformedURLException URL方法所抛出的异常
     * @throws IOException ImageIO.read所抛出的异常
     */
    public static VisionImage read(InputStream inputStream) throws MalformedURLException, IOException {
        return loadFromBufferedImage(ImageIO.read(inputStream));
    }

    /**
     * 从BufferedImage对象读取图片信息
     * @param img BufferedImage对象
     * @return 返回图像的包装类VisionImage
     */
    public static VisionImage loadFromBufferedImage(BufferedImage img) {
        final int W=img.getWidth(); // 图像宽度
        final int H=img.getHeight(); // 图像高度
        VisionImage result = new VisionImage(W,H);
        // With scansize W, getRGB returns W * H default ARGB ints in the same row-major layout,
        // exactly filling the new array.
        result.loadRGBA(img.getRGB(0, 0, W, H, null, 0, W));
        return result;
    }

    /**
     * 将图片数据写入BufferedImage对象
     * @param img BufferedImage对象
     */
    public void writeToBufferedImage(BufferedImage img) {
        // img must be at least width x height; setRGB converts into img's color model, so alpha is
        // lost on types without it.
        img.setRGB(0, 0, width, height, RGB, 0, width);
    }

    /**
     * 复制图像
     * @return VisionImage
     */
    public VisionImage Copy(){
        VisionImage result = new VisionImage(width, height);
        result.loadRGBA(RGB);
        return result;
    }

    /**
     * 图像的缩放（最近邻取样）
     * 缩放比例由目标宽高与原图像宽高之比决定
     * @param w 缩放后的宽度
     * @param h 缩放后的高度
     * @return VisionImage
     */
    public VisionImage Zoom (int w,int h){
        VisionImage result = new VisionImage(w,h);
        final int[] newRGB = result.getRGB();
        // Nearest neighbour: each target pixel maps back by dividing by the scale, e.g. width 4 to
        // w 8 gives scale 2, so x 5 reads source column 2.
        final float scaleX = w / (float)width;
        final float scaleY = h / (float)height;
        for (int y = 0; y < h; y++) {
            int tY = (int) (y / scaleY);
            for (int x = 0; x < w; x++) {
                int tX = (int) (x / scaleX);
                newRGB[y * w + x] = RGB[tY * this.width + tX];
            }
        }
        return result;
    }

    // 图像的横向裁剪（左闭右闭）
    /**
     * 图像的横向裁剪（左闭右闭）
     * @param left 左边界
     * @param right 右边界
     * @return VisionImage
     */
    public VisionImage TrimX(int left,int right) {
        if(right < left)
            throw new RuntimeException("横向裁剪左边大于右边！");
        // Bounds are inclusive, so left 2, right 5 gives width 4; both must lie within 0..width-1
        // because nothing clips them.
        int w = right - left + 1;
        VisionImage result = new VisionImage(w,height);
        final int[] src = RGB;
        final int[] des = result.getRGB();
        for(int i = 0;i < height;i++){
            System.arraycopy(src,i * width + left,des,i * w,w);
        }
        return result;
    }

    // 图像的纵向裁剪（左闭右闭）
    /**
     * 图像的纵向裁剪（左闭右闭）
     * @param Top 顶边
     * @param Bottom 底边
     * @return VisionImage
     */
    public VisionImage TrimY(int Top,int Bottom) {
        if(Bottom < Top)
            throw new RuntimeException("纵向裁剪底边高于定边！");
        int h = Bottom - Top + 1;
        VisionImage result = new VisionImage(width,h);
        final int[] src = RGB;
        final int[] des = result.getRGB();
        for(int i = Top;i <= Bottom;i++){
            // Full rows are contiguous, so each row needs a single copy.
            System.arraycopy(src,i * width,des,(i - Top) * width,width);
        }
        return result;
    }

    // 图像的裁剪（左闭右闭）
    /**
     * 图像的裁剪（左闭右闭）
     * @param left 左边界
     * @param Top 顶边
     * @param right 右边界
     * @param Bottom 底边
     * @return VisionImage
     */
    public VisionImage Trim(int left,int Top,int right,int Bottom) {
        if(Bottom < Top)
            throw new RuntimeException("纵向裁剪底边高于定边！");
        if(right < left)
            throw new RuntimeException("横向裁剪左边大于右边！");
        int w = right - left + 1;
        int h = Bottom - Top + 1;
        VisionImage result = new VisionImage(w,h);
        final int[] src = RGB;
        final int[] des = result.getRGB();
        for(int i = Top; i <= Bottom;i++){
            System.arraycopy(src,i * width + left,des,(i - Top) * w,w);
        }
        return result;
    }

}
