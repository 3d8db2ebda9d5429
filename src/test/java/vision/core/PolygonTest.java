/*
 * Exercises Polygon's low-poly painter on a synthetic gradient, and its point-in-polygon test,
 * including inputs that must throw.
 */
package vision.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import vision.core.Polygon.LowPolyOption;
import vision.image.VisionImage;

public class PolygonTest
{

	/** 每个像素颜色各不相同的渐变图，其内部的拉普拉斯卷积为0 **/
	private static VisionImage gradient()
	{
		VisionImage img = new VisionImage(200, 150);
		for (int y = 0; y < 150; y++)
			for (int x = 0; x < 200; x++)
				img.getRGB()[y * 200 + x] = Core.RGB(40 + x, 40 + y, 0);
		return img;
	}

	private static Set<Integer> colours(VisionImage img, int margin)
	{
		// Collects the distinct colours of pixels at least margin pixels away from every border.
		Set<Integer> result = new HashSet<Integer>();
		for (int y = margin; y < img.getHeight() - margin; y++)
			for (int x = margin; x < img.getWidth() - margin; x++)
				result.add(img.getRGB()[y * img.getWidth() + x]);
		return result;
	}

	@Test
	public void lowPolyPaintsFlatTrianglesInColoursOfTheImage()
	{
		// Seeding the shared random source makes the random vertices, and so the painted result,
		// repeatable.
		Core.ran.setSeed(7);
		VisionImage img = gradient();
		Set<Integer> original = colours(img, 0);
		Polygon.LowPoly(img);
		Set<Integer> painted = colours(img, 0);
		// Every painted colour must come from the source; with 30000 distinct source colours, the
		// count must lie between 21 and 7499, showing flat triangles and not a copy.
		assertTrue(original.containsAll(painted));
		assertTrue(painted.size() > 20 && painted.size() < original.size() / 4);
	}

	/** t=0时不做卷积，渐变图的每个内部像素都成为顶点 **/
	@Test
	public void lowPolyConvolvesKernelTTimes()
	{
		VisionImage img = gradient();
		Polygon.LowPoly(img, Operator.Laplacian, 0,
				new LowPolyOption().RandomPointsCount(0));
		assertTrue(colours(img, 2).size() > 100);

		img = gradient();
		Polygon.LowPoly(img, Operator.Laplacian, 1,
				new LowPolyOption().RandomPointsCount(0));
		// After one Laplacian pass the interior is zero, leaving just two colours beyond a 2-pixel
		// margin.
		assertEquals(2, colours(img, 2).size());
	}

	@Test
	public void isInPolygonAndItsErrors()
	{
		float[] x = { 0, 10, 10, 0 }, y = { 0, 0, 10, 10 };
		assertTrue(Polygon.isInPolygon(x, y, 5, 5));
		assertFalse(Polygon.isInPolygon(x, y, 15, 5));
		// x and y of different lengths, and a polygon of only two vertices, must both throw
		// ArrayIndexOutOfBoundsException.
		try
		{
			Polygon.isInPolygon(x, new float[] { 0, 0, 10 }, 5, 5);
			fail();
		} catch (ArrayIndexOutOfBoundsException e)
		{
		}
		try
		{
			Polygon.isInPolygon(new float[] { 0, 1 }, new float[] { 0, 1 }, 0, 0);
			fail();
		} catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}
}
