/*
 * Keeps pixels whose YCbCr chroma lies in a skin-tone box and blackens all others.
 */
package vision.core;

import java.awt.Color;

import vision.image.VisionImage;

public class Face
{

	/** 保留Cb、Cr分量落在肤色范围内的像素，其余置黑 **/
	public static void YCbCy(VisionImage img)
	{
		int[] srcRGB = img.getRGB();
		for (int i = 0; i < srcRGB.length; i++)
		{
			int[] _rgb = Core.RgbSplit(srcRGB[i]);
			float Cb = -0.148f * _rgb[0] - 0.291f * _rgb[1] + 0.439f * _rgb[2] +
					128;
			float Cr = 0.439f * _rgb[0] - 0.368f * _rgb[1] - 0.071f * _rgb[2] +
					128;
			// Only chroma is tested: the pixel is kept if Cb is in 90–120 and Cr in 140–175, and
			// otherwise set to opaque black.
			if (Cb >= 90 && Cb <= 120 && Cr >= 140 && Cr <= 175);
			else srcRGB[i] = Color.BLACK.getRGB();
		}
	}
}
