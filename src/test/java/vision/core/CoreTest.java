/*
 * Checks Core's pixel filters and Face's skin mask on tiny images built from literal colours.
 * Whole pixel arrays are compared, so each expected value can be traced by hand.
 */
package vision.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import vision.image.VisionImage;

public class CoreTest
{

	private static VisionImage image(int width, int... rgb)
	{
		// Height is the pixel count divided by width, so the colours fill rows left to right.
		VisionImage img = new VisionImage(width, rgb.length / width);
		img.loadRGBA(rgb);
		return img;
	}

	private static int grey(int c)
	{
		return Core.RGB(c, c, c);
	}

	@Test
	public void convolutionRepeatsKernelTTimes()
	{
		// A single grey(160) in the centre spreads to 40, 20 and 10, which matches weights of 4, 2
		// and 1 sixteenths; the second half checks that t=2 equals two passes with t=1.
		VisionImage img = image(3, 0, 0, 0, 0, grey(160), 0, 0, 0, 0);
		VisionImage twice = img.Copy();
		Core.ConvolutionRGB(img, Operator.GaussianBlur_3X3, 1);
		assertArrayEquals(new int[] { grey(10), grey(20), grey(10), grey(20), grey(40),
				grey(20), grey(10), grey(20), grey(10) }, img.getRGB());

		Core.ConvolutionRGB(img, Operator.GaussianBlur_3X3, 1);
		Core.ConvolutionRGB(twice, Operator.GaussianBlur_3X3, 2);
		assertArrayEquals(img.getRGB(), twice.getRGB());
	}

	@Test
	public void convolutionRefusesEmptyAndEvenKernels()
	{
		// Each kernel is empty or has an even side, and the call must fail with
		// ArrayIndexOutOfBoundsException instead of returning.
		float[][][] kernels = { new float[0][0], new float[2][2], new float[3][2] };
		for (float[][] kernel : kernels)
		{
			try
			{
				Core.ConvolutionRGB(image(1, 0), kernel, 1);
				fail();
			} catch (ArrayIndexOutOfBoundsException e)
			{
			}
		}
	}

	@Test
	public void sobelFindsEdgesOfBothDirections()
	{
		VisionImage img = image(4, 0, 0, grey(30), grey(30), 0, 0, grey(30), grey(30),
				0, 0, grey(30), grey(30));
		VisionImage mirrored = image(4, grey(30), grey(30), 0, 0, grey(30), grey(30), 0, 0,
				grey(30), grey(30), 0, 0);
		Core.Sobel(img);
		Core.Sobel(mirrored);
		// 图外按0计，首末行有竖直梯度，与水平梯度合成：sqrt(90²+30²)=94，sqrt(90²+90²)=127
		assertArrayEquals(new int[] { 0, grey(94), grey(127), grey(127), 0, grey(120), grey(120),
				grey(120), 0, grey(94), grey(127), grey(127) }, img.getRGB());
		// 由亮到暗的边缘同样保留
		assertArrayEquals(new int[] { grey(127), grey(127), grey(94), 0, grey(120), grey(120),
				grey(120), 0, grey(127), grey(127), grey(94), 0 }, mirrored.getRGB());
	}

	@Test
	public void lightBrightensDarkensOrLeavesAlone()
	{
		VisionImage img = image(1, Core.RGB(100, 200, 10));
		// Doubling 100, 200, 10 clamps green to 255; halving turns 255 into 127, so fractions are
		// dropped; a negative factor leaves the pixel unchanged.
		Core.Light(img, 2);
		assertArrayEquals(new int[] { Core.RGB(200, 255, 20) }, img.getRGB());
		Core.Light(img, 0.5f);
		assertArrayEquals(new int[] { Core.RGB(100, 127, 10) }, img.getRGB());
		Core.Light(img, -1);
		assertArrayEquals(new int[] { Core.RGB(100, 127, 10) }, img.getRGB());
	}

	@Test
	public void blurAveragesAndBlurExWeightsByBrightness()
	{
		VisionImage img = image(3, grey(30), grey(90), 0);
		VisionImage weighted = img.Copy();
		// Plain blur averages only neighbours inside the image: 60=(30+90)/2, 40=(30+90+0)/3,
		// 45=(90+0)/2. The brightness-weighted version gives (30*30+90*90)/(30+90)=75 and
		// (90*90+0)/90=90.
		Core.Blur(img, 1, 1);
		assertArrayEquals(new int[] { grey(60), grey(40), grey(45) }, img.getRGB());
		Core.BlurEx(weighted, 1, 1);
		assertArrayEquals(new int[] { grey(75), grey(75), grey(90) }, weighted.getRGB());
	}

	@Test
	public void thresholdByRedOrPerChannel()
	{
		VisionImage img = image(2, Core.RGB(200, 50, 100), Core.RGB(99, 200, 200));
		VisionImage perChannel = img.Copy();
		// Only red is compared, so 200 becomes white and 99 black; per channel, a value of exactly
		// 100 also becomes 255.
		Core.Binaryzation(img, 100);
		assertArrayEquals(new int[] { grey(255), 0 }, img.getRGB());
		Core.BinaryzationRGB(perChannel, 100);
		assertArrayEquals(new int[] { Core.RGB(255, 0, 255), Core.RGB(0, 255, 255) },
				perChannel.getRGB());
	}

	@Test
	public void greyAndGreyEx()
	{
		VisionImage img = image(1, Core.RGB(100, 200, 50));
		VisionImage ex = img.Copy();
		Core.Grey(img);
		assertArrayEquals(new int[] { grey(152) }, img.getRGB());
		Core.GreyEx(ex);
		assertArrayEquals(new int[] { grey(150) }, ex.getRGB());
	}

	@Test
	public void inverse()
	{
		VisionImage img = image(1, Core.RGB(100, 200, 50));
		Core.Inverse(img);
		// Each channel becomes 255 minus its value.
		assertArrayEquals(new int[] { Core.RGB(155, 55, 205) }, img.getRGB());
	}

	@Test
	public void skinMaskKeepsSkinAndBlackensTheRest()
	{
		VisionImage img = image(2, Core.RGB(200, 150, 120), Core.RGB(0, 0, 255));
		Face.YCbCy(img);
		// The skin-coloured pixel stays as it was, and the blue one turns opaque black.
		assertArrayEquals(new int[] { Core.RGB(200, 150, 120), 0xFF000000 }, img.getRGB());
	}
}
