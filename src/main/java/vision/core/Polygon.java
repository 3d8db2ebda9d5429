/*
 * Builds a low-poly rendering of an image. Candidate points come from three sources: random
 * positions, pixels of an edge-filtered copy whose red value exceeds graMax, and caller-given
 * points. They are shuffled, at most pc of them are inserted into a triangulation seeded with a
 * large triangle and the four image corners. Each resulting triangle lying inside the image is
 * filled with the source colour at its centroid. LowPolyOption carries the settings as a chainable
 * builder; isInPolygon is a standalone even-odd point test.
 */
package vision.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vision.core.polygon.Pnt;
import vision.core.polygon.Triangle;
import vision.core.polygon.Triangulation;
import vision.image.VisionImage;

public class Polygon
{

	/** 绘制Delaunay多边形 **/
	public static void LowPoly(VisionImage img)
	{

		// The Laplacian copy marks strong intensity changes; its red channel later selects edge
		// points.
		VisionImage bufImg = img.Copy();
		Core.ConvolutionRGB(bufImg, Operator.Laplacian, 1);

		LowPoly(img, new LowPolyOption().BuffImage(bufImg).RandomPointsCount(
				500));
	}

	/** 绘制Delaunay多边形 **/
	public static void LowPoly(VisionImage img, float[][] kernel, int t,
			LowPolyOption option)
	{

		VisionImage bufImg = img.Copy();
		Core.ConvolutionRGB(bufImg, kernel, t);

		LowPoly(img, option.BuffImage(bufImg));
	}

	/** 绘制Delaunay多边形 **/
	public static void LowPoly(VisionImage img, LowPolyOption option)
	{

		int width = img.getWidth();
		int height = img.getHeight();
		int[] srcArray = img.getRGB();
		ArrayList<int[]> pnts = new ArrayList<int[]>();

		// The seed triangle with vertices (−S,−S), (S,−S) and (0,S) contains a point (x ≥ 0, y)
		// only while x < (S−y)/2. S must therefore exceed roughly 2·width + height: 10000 covers a
		// 3000×3000 image.
		Triangle initialTriangle =
				new Triangle(new Pnt(-option.initialSize, -option.initialSize),
						new Pnt(option.initialSize, -option.initialSize),
						new Pnt(0, option.initialSize));
		Triangulation dt = new Triangulation(initialTriangle);
		// The corner points make the triangles reach the image's edges.
		dt.delaunayPlace(new Pnt(1, 1));
		dt.delaunayPlace(new Pnt(1, height - 1));
		dt.delaunayPlace(new Pnt(width - 1, 1));
		dt.delaunayPlace(new Pnt(width - 1, height - 1));
		for (int i = 0; i < option.randomPointsCount; i++)
		{
			int x = Core.ran.nextInt(width);
			int y = Core.ran.nextInt(height);
			pnts.add(new int[] {
					x, y
			});
		}

		if (option.bufImg != null)
		{
			int[] oldArray = option.bufImg.getRGB();
			int offSet = 1;
			for (int y = offSet; y < height - offSet; y++)
			{
				for (int x = offSet; x < width - offSet; x++)
				{
					// The one-pixel margin keeps sample points off the border; with graMax 30 only
					// pixels whose red value exceeds 30 qualify.
					if (Core.red(oldArray[y * width + x]) > option.graMax)
						pnts.add(new int[] {
								x, y
						});
				}
			}
		}

		if (option.points != null) pnts.addAll(option.points);

		// Shuffling makes the first pc entries a random mix of random, edge and caller points.
		Collections.shuffle(pnts);
		int count = Math.min(pnts.size(), option.pc);
		for (int i = 0; i < count; i++)
		{
			int[] p = pnts.get(i);
			dt.delaunayPlace(new Pnt(p[0], p[1]));
		}

		for (Triangle triangle : dt)
		{
			int xd = 0;
			int yd = 0;
			Pnt[] vertices = triangle.toArray(new Pnt[0]);
			boolean in = true;
			for (Pnt pnt : vertices)
			{
				int x = (int) pnt.coord(0);
				int y = (int) pnt.coord(1);
				xd += x;
				yd += y;
				// Vertices of the seed triangle fall outside these bounds, so triangles that touch
				// it are skipped.
				if (x < 0 || x > width || y < 0 || y > height) in = false;
			}
			// 只填充不含初始大三角形顶点的三角形，颜色取重心处像素
			if (in)
			{
				// The average of the truncated vertex coordinates gives the centroid pixel used as
				// the fill colour.
				int cx = xd / 3;
				int cy = yd / 3;
				DrawTriangle(vertices, srcArray[cy * width + cx], img);
			}
		}
	}

	public static void DrawTriangle(Pnt[] polygon, int fillColor,
			VisionImage img)
	{
		float[] x = new float[polygon.length];
		float[] y = new float[polygon.length];
		for (int i = 0; i < polygon.length; i++)
		{
			x[i] = (float) polygon[i].coord(0);
			y[i] = (float) polygon[i].coord(1);
		}
		// Works for any number of vertices; only the coordinates are converted to float.
		img.fillPolygon(x, y, fillColor);
	}

	/**
	 * @param x
	 *            多边形各顶点的x坐标数组
	 * @param y
	 *            多边形各顶点的y坐标数组
	 * @param px
	 *            待判断点的x坐标
	 * @param py
	 *            待判断点的y坐标
	 * @return 待判断点是否在多边形内的布尔型结果
	 **/
	public static boolean isInPolygon(float[] x, float[] y, float px, float py)
	{
		if (x.length != y.length)
			throw new ArrayIndexOutOfBoundsException("多边形数组x与y长度不一致!");
		if (x.length < 3)
			throw new ArrayIndexOutOfBoundsException("多边形数组长度必须大于或等于3!");
		boolean c = false;
		int i, j, nvert = x.length;
		// Even-odd crossing test: each edge that straddles py with its crossing to the right of px
		// flips c. For triangle (0,0),(4,0),(0,4) and the point (1,1), only edge (0,4)–(4,0)
		// crosses at x=3 > 1, so the result is true.
		for (i = 0, j = nvert - 1; i < nvert; j = i++)
		{
			// Horizontal edges fail the first test, so the division never has y[j] equal to y[i].
			if (((y[i] > py) != (y[j] > py)) &&
					(px < (x[j] - x[i]) * (py - y[i]) / (y[j] - y[i]) + x[i]))
				c = !c;
		}
		return c;
	}

	public static class LowPolyOption
	{

		/**
		 * graMax is the red threshold for edge points, pc caps the points inserted, and
		 * initialSize is S of the seed triangle.
		 */
		protected int graMax;
		protected int pc;
		protected int initialSize;
		/**
		 * Extra points given as {x, y}, added as they are; bufImg is the edge-filtered image
		 * sampled for points.
		 */
		protected List<int[]> points;
		protected VisionImage bufImg;
		protected int randomPointsCount;

		public LowPolyOption()
		{
			// Defaults: threshold 30, up to 4000 points, seed size 10000 and 500 random points.
			this(30, 4000, 10000, 500);
		}

		public LowPolyOption(int graMax, int pc, int initialSize,
				int randomPointsCount)
		{
			this.graMax = graMax;
			this.pc = pc;
			this.initialSize = initialSize;
			this.randomPointsCount = randomPointsCount;
		}

		public LowPolyOption GraMax(int graMax)
		{
			this.graMax = graMax;
			return this;
		}

		public LowPolyOption PointCount(int pc)
		{
			this.pc = pc;
			return this;
		}

		public LowPolyOption InitialSize(int initialSize)
		{
			this.initialSize = initialSize;
			return this;
		}

		public LowPolyOption RandomPointsCount(int randomPointsCount)
		{
			this.randomPointsCount = randomPointsCount;
			return this;
		}

		public LowPolyOption BuffImage(VisionImage buf)
		{
			this.bufImg = buf;
			return this;
		}

		public LowPolyOption Points(List<int[]> points)
		{
			this.points = points;
			return this;
		}
	}
}
