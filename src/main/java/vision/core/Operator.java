/*
 * Fixed convolution kernels for Core.ConvolutionRGB and Polygon.LowPoly. Because ConvolutionRGB
 * divides by a kernel's sum only when that sum is non-zero, the sum decides how a kernel is
 * applied. Sobel_X, Sobel_Y, Laplacian, Cameo, Edge_3X3 and Edge_5X5 sum to 0 and give raw
 * responses clipped to 0..255.
 */
package vision.core;

/**
 * GaussianBlur_3X3 sums to 16 and GaussianBlur_5X5 to 273 (17+66+107+66+17), so both average.
 * Edge_Strong sums to 1.
 */
public class Operator
{

	/** 竖直Sobel算子 **/
	public static final float[][] Sobel_X = {
			{
					-1, 0, 1
			},
			{
					-2, 0, 2
			},
			{
					-1, 0, 1
			},
	};

	/** 水平Sobel算子 **/
	public static final float[][] Sobel_Y = {
			{
					1, 2, 1
			},
			{
					0, 0, 0
			},
			{
					-1, -2, -1
			},
	};

	/** 拉普拉斯二阶导数算子 **/
	public static final float[][] Laplacian = {
			{
					0, -1, 0
			},
			{
					-1, 4, -1
			},
			{
					0, -1, 0
			},
	};

	/** 锐化卷积核 **/
	public static final float[][] Sharp = {
			{
					0, -1, -1, -1, 0
			},
			{
					1, 2, -4, 2, -1
			},
			{
					-1, -4, 13, -4, -1
			},
			{
					-1, 2, -4, 2, -1
			},
			{
					0, -1, -1, -1, 0
			},
	};

	/** 浮雕卷积核 **/
	public static final float[][] Cameo = {
			{
					-1, -1, 0
			},
			{
					-1, 0, 1
			},
			{
					0, 1, 1
			},
	};

	/** 强边缘卷积核 **/
	public static final float[][] Edge_Strong = {
			{
					1, 1, 1
			},
			{
					1, -7, 1
			},
			{
					1, 1, 1
			},
	};

	/** 边缘检测算子 **/
	public static final float[][] Edge_5X5 = {
			{
					-1, -1, -1, -1, -1
			},
			{
					-1, -1, -1, -1, -1
			},
			{
					-1, -1, 24, -1, -1
			},
			{
					-1, -1, -1, -1, -1
			},
			{
					-1, -1, -1, -1, -1
			},
	};

	/** 边缘检测算子 **/
	public static final float[][] Edge_3X3 = {
			{
					-1, -1, -1
			},
			{
					-1, 8, -1
			},
			{
					-1, -1, -1
			},
	};

	/** 高斯模糊卷积核 **/
	public static final float[][] GaussianBlur_3X3 = {
			{
					1, 2, 1
			},
			{
					2, 4, 2
			},
			{
					1, 2, 1
			},
	};

	/** 高斯模糊卷积核 **/
	public static final float[][] GaussianBlur_5X5 = {
			{
					1, 4, 7, 4, 1
			},
			{
					4, 16, 26, 16, 4
			},
			{
					7, 26, 41, 26, 7
			},
			{
					4, 16, 26, 16, 4
			},
			{
					1, 4, 7, 4, 1
			},
	};
}
