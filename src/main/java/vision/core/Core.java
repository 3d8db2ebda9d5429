/*
 * Image filters on a VisionImage that work on packed 0xRRGGBB ints. Each filter reads
 * img.getRGB(), splits pixels with RgbSplit, works on each channel, and packs the result with RGB.
 * The neighbourhood filters (ConvolutionRGB, Blur, BlurEx) build an offset table with makeVector
 * and fill a fresh array. They pass that array to img.loadRGBA, then call themselves with t−1, so
 * each pass reads the output of the one before. Sobel and the per-pixel filters (Light,
 * thresholds, Grey, Inverse) write into the array returned by getRGB instead. The shared generator
 * ran also supplies Polygon's random sample points.
 */
package vision.core;

import java.util.Random;

import vision.image.VisionImage;

public class Core
{

	/**
	 * Seeded from the clock, so the numbers differ from run to run. Polygon.LowPoly draws its
	 * random points from it.
	 */
	public static final Random ran = new Random(System.currentTimeMillis());

	/** 卷积运算，输出到img，t为重复次数 **/
	public static void ConvolutionRGB(VisionImage img, float[][] kernel, int t)
	{
		// t counts the passes still to run. With t=2 the second pass convolves the image loaded by
		// the first.
		if (t == 0)
			return;

		if (kernel.length < 1 || kernel[0].length < 1)
			throw new ArrayIndexOutOfBoundsException("卷积核不可空！");
		// An odd size gives the kernel a centre tap: makeVector(w,h) centres on (w−1)/2, so a 3×3
		// kernel spans offsets −1..1.
		if (!(kernel.length % 2 != 0 && kernel[0].length % 2 != 0))
			throw new ArrayIndexOutOfBoundsException("卷积核宽高必须为奇数！");

		float SUM = 0;
		int W = img.getWidth(), H = img.getHeight();
		int kernelW = kernel[0].length;
		int kernelH = kernel.length;
		int[][] v = makeVector(kernelW, kernelH);
		int[] oldRGB = img.getRGB();
		int[] newRGB = new int[H * W];

		float[] sum = new float[] { 0, 0, 0 };
		float k = 0;

		// SUM becomes the divisor. GaussianBlur_3X3 gives 16, which normalises the weights, while
		// zero-sum kernels such as Sobel_X skip the division and keep their raw response.
		for (int y = 0; y < kernelH; y++)
			for (int x = 0; x < kernelW; x++)
				SUM += kernel[y][x];

		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				// Offsets come row by row, so i / kernelW and i % kernelW pick the matching entry.
				// The kernel is not flipped: entry [0][0] weights the neighbour at (−dw, −dh).
				for (int i = 0; i < v.length; i++) {
					int X = x + v[i][0];
					int Y = y + v[i][1];
					// Neighbours outside the image add nothing, while the divisor stays the full
					// SUM.
					if (X < 0 || X >= W || Y < 0 || Y >= H)
						continue;
					k = kernel[i / kernelW][i % kernelW];
					int _RGB = oldRGB[Y * W + X];
					int[] _rgb = RgbSplit(_RGB);
					sum[0] += _rgb[0] * k;
					sum[1] += _rgb[1] * k;
					sum[2] += _rgb[2] * k;
				}
				if (SUM != 0)
					for (int i = 0; i < sum.length; i++)
						sum[i] /= SUM;
				// Clamping turns negative responses into 0, which is why Sobel runs each kernel a
				// second time negated.
				for (int i = 0; i < sum.length; i++)
					if (sum[i] < 0)
						sum[i] = 0;
					else if (sum[i] > 255)
						sum[i] = 255;
				newRGB[(y * W) + x] = RGB((int) sum[0], (int) sum[1],
						(int) sum[2]);
				// The accumulators are shared across pixels, so they must be zeroed before the
				// next one.
				sum[0] = sum[1] = sum[2] = 0;
			}
		}

		img.loadRGBA(newRGB);
		t--;
		ConvolutionRGB(img, kernel, t);
	}

	public static void Sobel(VisionImage img)
	{
		VisionImage imgX = img.Copy();
		VisionImage imgY = imgX.Copy();
		VisionImage imgNX = imgX.Copy();
		VisionImage imgNY = imgX.Copy();
		int W = img.getWidth(), H = img.getHeight();
		ConvolutionRGB(imgX, Operator.Sobel_X, 1);
		ConvolutionRGB(imgY, Operator.Sobel_Y, 1);
		// 卷积结果的负值被截为0，故用取反的算子另求由亮到暗的梯度
		ConvolutionRGB(imgNX, Negate(Operator.Sobel_X), 1);
		ConvolutionRGB(imgNY, Negate(Operator.Sobel_Y), 1);
		int[] RGBX = imgX.getRGB();
		int[] RGBY = imgY.getRGB();
		int[] RGBNX = imgNX.getRGB();
		int[] RGBNY = imgNY.getRGB();
		int[] RGB = img.getRGB();
		for (int y = 0; y < H; y++)
		{
			for (int x = 0; x < W; x++)
			{
				int index = y * W + x;

				int rgbX[] = RgbSplit(RGBX[index]);
				int rgbY[] = RgbSplit(RGBY[index]);
				int rgbNX[] = RgbSplit(RGBNX[index]);
				int rgbNY[] = RgbSplit(RGBNY[index]);
				for (int i = 0; i < rgbX.length; i++)
				{
					// Of each pair, one value is 0 after clamping, so the sum equals the absolute
					// gradient clipped to 255.
					rgbX[i] += rgbNX[i];
					rgbY[i] += rgbNY[i];
				}
				// For example, gx=200 and gy=150 give sqrt(40000+22500) = 250. Larger magnitudes
				// are cut to 255 below.
				int r = (int) Math.sqrt(rgbX[0] * rgbX[0] + rgbY[0] * rgbY[0]);
				int g = (int) Math.sqrt(rgbX[1] * rgbX[1] + rgbY[1] * rgbY[1]);
				int b = (int) Math.sqrt(rgbX[2] * rgbX[2] + rgbY[2] * rgbY[2]);
				if (r < 0) r = 0;
				if (r > 255) r = 255;
				if (g < 0) g = 0;
				if (g > 255) g = 255;
				if (b < 0) b = 0;
				if (b > 255) b = 255;
				RGB[index] = RGB(r, g, b);
			}
		}
	}

	/** 卷积核取反 **/
	private static float[][] Negate(float[][] kernel)
	{
		// Builds a new array, so the shared Operator kernels keep their signs.
		float[][] result = new float[kernel.length][kernel[0].length];
		for (int y = 0; y < kernel.length; y++)
			for (int x = 0; x < kernel[0].length; x++)
				result[y][x] = -kernel[y][x];
		return result;
	}

	/** 调整图片亮度 ratio>1为变亮，0<=ratio<=1为变暗，ratio<0不做处理 **/
	public static void Light(VisionImage img, float ratio)
	{
		int[] RGB = img.getRGB();
		// Above 1 the channels can pass 255 and are clipped: 200×1.5 = 300 becomes 255. Between 0
		// and 1 the products stay within 0..255.
		if (ratio > 1)
		{
			for (int i = 0; i < RGB.length; i++)
			{
				int rgb[] = RgbSplit(RGB[i]);
				rgb[0] = (int) (rgb[0] * ratio);
				rgb[1] = (int) (rgb[1] * ratio);
				rgb[2] = (int) (rgb[2] * ratio);
				for (int j = 0; j < rgb.length; j++)
					if (rgb[j] > 255)
						rgb[j] = 255;
				RGB[i] = RGB(rgb);
			}
		} else if (ratio >= 0)
			for (int i = 0; i < RGB.length; i++)
			{
				int rgb[] = RgbSplit(RGB[i]);
				rgb[0] = (int) (rgb[0] * ratio);
				rgb[1] = (int) (rgb[1] * ratio);
				rgb[2] = (int) (rgb[2] * ratio);
				RGB[i] = RGB(rgb);
			}
	}

	/** 均值模糊算法，r为半径，t为重复次数 **/
	public static void Blur(VisionImage img, int r, int t)
	{
		if (t == 0) return;
		int[][] v = makeVector(r);
		int W = img.getWidth(), H = img.getHeight();
		int[] oldRGB = img.getRGB();
		int[] newRGB = new int[H * W];

		// n counts only in-bounds neighbours. With r=1 a corner averages 4 pixels and an interior
		// pixel 9; the (0,0) offset keeps n at least 1.
		int n = 0;
		int[] sum = new int[3];
		for (int y = 0; y < H; y++)
		{
			for (int x = 0; x < W; x++)
			{
				for (int i = 0; i < v.length; i++)
				{
					int X = x + v[i][0], Y = y + v[i][1];
					if (X < 0 || X >= W || Y < 0 || Y >= H)
						continue;

					n++;
					int _RGB = oldRGB[Y * W + X];
					int[] _rgb = RgbSplit(_RGB);
					sum[0] += _rgb[0];
					sum[1] += _rgb[1];
					sum[2] += _rgb[2];
				}
				newRGB[y * W + x] = RGB(sum[0] / n, sum[1] / n, sum[2] / n);
				n = 0;
				sum[0] = sum[1] = sum[2] = 0;
			}
		}
		img.loadRGBA(newRGB);
		t--;
		Blur(img, r, t);
	}

	/** 按亮度加权的模糊算法，r为半径，t为重复次数 **/
	public static void BlurEx(VisionImage img, int r, int t)
	{
		if (t == 0) return;
		int[][] v = makeVector(r);
		int W = img.getWidth(), H = img.getHeight();
		int[] oldRGB = img.getRGB();
		int[] newRGB = new int[H * W];

		int[] sum = new int[3];
		float[] RGB = new float[] { 0, 0, 0 };
		for (int y = 0; y < H; y++)
		{
			for (int x = 0; x < W; x++)
			{
				int i;
				// The first pass gathers per-channel totals of the window; the second pass needs
				// them as divisors.
				for (i = 0; i < v.length; i++)
				{
					int X = x + v[i][0], Y = y + v[i][1];
					if (X < 0 || X >= W || Y < 0 || Y >= H)
						continue;
					int _RGB = oldRGB[Y * W + X];
					int[] _rgb = RgbSplit(_RGB);
					sum[0] += _rgb[0];
					sum[1] += _rgb[1];
					sum[2] += _rgb[2];
				}
				// Each channel is weighted by its own value, Σc²/Σc. Reds of 100 and 200 give
				// (10000+40000)/300 = 166, not the mean of 150. A zero total means every neighbour
				// is 0, and the result stays 0.
				for (i = 0; i < v.length; i++)
				{
					int X = x + v[i][0], Y = y + v[i][1];
					if (X < 0 || X >= W || Y < 0 || Y >= H)
						continue;
					int _RGB = oldRGB[Y * W + X];
					int[] _rgb = RgbSplit(_RGB);
					if (sum[0] > 0) RGB[0] += ((float) _rgb[0] * _rgb[0])
							/ sum[0];
					if (sum[1] > 0) RGB[1] += ((float) _rgb[1] * _rgb[1])
							/ sum[1];
					if (sum[2] > 0) RGB[2] += ((float) _rgb[2] * _rgb[2])
							/ sum[2];
				}
				newRGB[(y * W) + x] = RGB((int) RGB[0], (int) RGB[1],
						(int) RGB[2]);
				RGB[0] = RGB[1] = RGB[2] = 0;
				sum[0] = sum[1] = sum[2] = 0;
			}
		}
		img.loadRGBA(newRGB);
		t--;
		BlurEx(img, r, t);
	}

	/** 二值化算法，输出到img **/
	public static void BinaryzationRGB(VisionImage img, int threshold)
	{
		int srcRGB[] = img.getRGB();
		for (int i = 0; i < srcRGB.length; i++)
		{
			int _rgb[] = RgbSplit(srcRGB[i]);
			for (int j = 0; j < _rgb.length; j++)
			{
				// Each channel is thresholded on its own; a value equal to threshold becomes 255.
				if (_rgb[j] >= threshold) _rgb[j] = 255;
				else
					_rgb[j] = 0;
			}
			srcRGB[i] = RGB(_rgb[0], _rgb[1], _rgb[2]);
		}
	}

	/**
	 * The red channel alone decides all three channels. On a grey image the channels agree, so the
	 * result matches BinaryzationRGB there.
	 */
	public static void Binaryzation(VisionImage img, int threshold)
	{
		int srcRGB[] = img.getRGB();
		for (int i = 0; i < srcRGB.length; i++)
		{
			int _rgb[] = RgbSplit(srcRGB[i]);
			if (_rgb[0] >= threshold) _rgb[0] = _rgb[1] = _rgb[2] = 255;
			else
				_rgb[0] = _rgb[1] = _rgb[2] = 0;
			srcRGB[i] = RGB(_rgb[0], _rgb[1], _rgb[2]);
		}
	}

	public static void Grey(VisionImage img)
	{
		int srcRGB[] = img.getRGB();
		for (int i = 0; i < srcRGB.length; i++)
		{
			int _rgb[] = RgbSplit(srcRGB[i]);
			// The weights 38, 75 and 15 sum to 128, so >>7 divides by 128 and white stays 255.
			// They are roughly 0.30, 0.59 and 0.12.
			int c = (_rgb[0] * 38 + _rgb[1] * 75 + _rgb[2] * 15) >> 7;
			srcRGB[i] = RGB(c, c, c);
		}
	}

	public static void GreyEx(VisionImage img)
	{
		int srcRGB[] = img.getRGB();
		for (int i = 0; i < srcRGB.length; i++)
		{
			int _rgb[] = RgbSplit(srcRGB[i]);
			// Σc²/Σc lies between the smallest and largest channel: (100,100,100) gives 100 and
			// (200,0,0) gives 200. Black gives 0/0 = NaN, which the int cast makes 0.
			float sum = _rgb[0] + _rgb[1] + _rgb[2];
			int c = (int) (_rgb[0] * _rgb[0] / sum + _rgb[1] * _rgb[1] / sum +
					_rgb[2] * _rgb[2] / sum);
			srcRGB[i] = RGB(c, c, c);
		}
	}

	public static int alpha(int color)
	{
		// The unsigned shift keeps the result in 0..255 even when the top bit is set.
		return color >>> 24;
	}

	public static int red(int color)
	{
		// The mask drops the alpha bits and any sign bits the arithmetic shift carried in.
		return (color >> 16) & 0x000000FF;
	}

	public static int green(int color)
	{
		return (color >> 8) & 0x000000FF;
	}

	public static int blue(int color)
	{
		return color & 0x000000FF;
	}

	/**
	 * Returns (2r+1)² offsets {dx, dy} in row order, with dx varying fastest. With r=1 they run
	 * from (−1,−1) to (1,1), and (0,0) sits at index 4.
	 */
	public static int[][] makeVector(int r)
	{
		int d = 2 * r + 1;
		int[][] result = new int[d * d][2];
		for (int i = 0; i < d; i++)
		{
			for (int j = 0; j < d; j++)
			{
				int[] tmp = new int[2];
				tmp[0] = j - r;
				tmp[1] = i - r;
				result[i * d + j] = tmp;
			}
		}
		return result;
	}

	/** 反色图片，输出到img **/
	public static void Inverse(VisionImage img)
	{
		int RGB[] = img.getRGB();
		for (int i = 0; i < RGB.length; i++)
		{
			int rgb[] = RgbSplit(RGB[i]);
			// 255 − c maps 0 to 255 and 200 to 55.
			rgb[0] = -rgb[0] + 0xFF;
			rgb[1] = -rgb[1] + 0xFF;
			rgb[2] = -rgb[2] + 0xFF;
			RGB[i] = RGB(rgb);
		}
	}

	/**
	 * w=5 gives dw=2, so dx runs −2..2. Entry i*w+j matches kernel[i][j] as ConvolutionRGB reads
	 * it.
	 */
	public static int[][] makeVector(int w, int h)
	{
		int[][] result = new int[w * h][2];
		int dw = (w - 1) / 2;
		int dh = (h - 1) / 2;
		for (int i = 0; i < h; i++)
		{
			for (int j = 0; j < w; j++)
			{
				int[] tmp = new int[2];
				tmp[0] = j - dw;
				tmp[1] = i - dh;
				result[i * w + j] = tmp;
			}
		}
		return result;
	}

	public static int[] RgbSplit(int RgbColor)
	{
		return new int[] {
				red(RgbColor), green(RgbColor), blue(RgbColor)
		};
	}

	/**
	 * Alpha bits come out 0. Each component must be in 0..255, or it spills into the neighbouring
	 * byte.
	 */
	public static int RGB(int Red, int Green, int Blue)
	{
		return (Red << 16) | (Green << 8) | Blue;
	}

	public static int RGB(int[] rgb)
	{
		return RGB(rgb[0], rgb[1], rgb[2]);
	}
}
