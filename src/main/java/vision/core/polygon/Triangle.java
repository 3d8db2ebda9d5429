/*
 * Stores a triangle's points in counterclockwise order, with links to the triangles across each
 * edge that Triangulation reads and rewires. Its orientation and in-circumcircle predicates first
 * compute in double arithmetic. They accept that sign when the result clears an error bound scaled
 * by the sizes of the summed terms. Otherwise they recompute with exact BigDecimal arithmetic, so
 * near-collinear or near-cocircular points still get a consistent answer. As a Collection it
 * iterates its three vertices.
 */
package vision.core.polygon;

import java.math.BigDecimal;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/** 三角形，即其三个顶点的集合（顶点按逆时针存放） **/
public class Triangle extends AbstractCollection<Pnt>
{

	final Pnt[] vertices;
	/** neighbors[i]为与顶点i所对的边相邻的三角形，无则为null **/
	final Triangle[] neighbors = new Triangle[3];

	public Triangle(Pnt a, Pnt b, Pnt c)
	{
		// Swapping b and c turns a clockwise triple counterclockwise; collinear points (orient 0)
		// stay in the given order.
		vertices = orient(a, b, c) < 0 ? new Pnt[] { a, c, b }
				: new Pnt[] { a, b, c };
	}

	@Override
	public Iterator<Pnt> iterator()
	{
		return Arrays.asList(vertices).iterator();
	}

	@Override
	public int size()
	{
		return 3;
	}

	/** 点p是否严格位于外接圆内 **/
	boolean circumcircleContains(Pnt p)
	{
		double[] dx = new double[3], dy = new double[3], lift = new double[3];
		for (int i = 0; i < 3; i++)
		{
			dx[i] = vertices[i].coord(0) - p.coord(0);
			dy[i] = vertices[i].coord(1) - p.coord(1);
			lift[i] = dx[i] * dx[i] + dy[i] * dy[i];
		}
		double det = 0, permanent = 0;
		for (int i = 0, j = 1, k = 2; i < 3; i++, j = (j + 1) % 3, k = (k + 1) % 3)
		{
			// det sums the incircle determinant expanded along its lift column, while permanent
			// sums the absolute values of the same terms to bound the rounding error.
			det += lift[i] * (dx[j] * dy[k] - dx[k] * dy[j]);
			permanent += lift[i] * (Math.abs(dx[j] * dy[k]) + Math.abs(dx[k] * dy[j]));
		}
		// 浮点误差可能改变符号时改用精确运算
		if (Math.abs(det) > 1.2e-15 * permanent) return det > 0;
		BigDecimal[] ex = new BigDecimal[3], ey = new BigDecimal[3];
		for (int i = 0; i < 3; i++)
		{
			ex[i] = exact(vertices[i].coord(0)).subtract(exact(p.coord(0)));
			ey[i] = exact(vertices[i].coord(1)).subtract(exact(p.coord(1)));
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0, j = 1, k = 2; i < 3; i++, j = (j + 1) % 3, k = (k + 1) % 3)
			sum = sum.add(ex[i].multiply(ex[i]).add(ey[i].multiply(ey[i])).multiply(
					ex[j].multiply(ey[k]).subtract(ex[k].multiply(ey[j]))));
		// A point exactly on the circle gives 0 and so counts as outside.
		return sum.signum() > 0;
	}

	/** 三点方向：1为逆时针，-1为顺时针，0为共线（精确判定） **/
	static int orient(Pnt a, Pnt b, Pnt c)
	{
		double l = (a.coord(0) - c.coord(0)) * (b.coord(1) - c.coord(1));
		double r = (a.coord(1) - c.coord(1)) * (b.coord(0) - c.coord(0));
		double det = l - r;
		if (Math.abs(det) > 3.4e-16 * (Math.abs(l) + Math.abs(r)))
			return det > 0 ? 1 : -1;
		return exact(a.coord(0)).subtract(exact(c.coord(0)))
				.multiply(exact(b.coord(1)).subtract(exact(c.coord(1))))
				.subtract(exact(a.coord(1)).subtract(exact(c.coord(1)))
						.multiply(exact(b.coord(0)).subtract(exact(c.coord(0)))))
				.signum();
	}

	private static BigDecimal exact(double value)
	{
		// The double constructor keeps the binary value exactly, so the differences and products
		// built from it carry no rounding.
		return new BigDecimal(value);
	}
}
