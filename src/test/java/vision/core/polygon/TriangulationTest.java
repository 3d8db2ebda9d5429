/*
 * Triangulates a 12 by 12 grid inside a large triangle and checks the result with exact long
 * arithmetic. Re-inserting existing points must leave it unchanged, and the triangle count must
 * match the point count. The areas must add up to the starting triangle's, and no inserted point
 * may lie inside any circumcircle.
 */
package vision.core.polygon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TriangulationTest
{

	private static final int SIZE = 10000;

	/** 网格上的点大量共线、共圆；重复插入不改变剖分；剖分保持Delaunay性质并铺满初始三角形 **/
	@Test
	public void gridStaysDelaunayAndCoversInitialTriangle()
	{
		List<Pnt> placed = new ArrayList<Pnt>();
		placed.add(new Pnt(-SIZE, -SIZE));
		placed.add(new Pnt(SIZE, -SIZE));
		placed.add(new Pnt(0, SIZE));
		Triangulation dt = new Triangulation(
				new Triangle(placed.get(0), placed.get(1), placed.get(2)));
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < 12; x++)
			{
				Pnt p = new Pnt(x * 5, y * 5);
				dt.delaunayPlace(p);
				placed.add(p);
			}
		List<Triangle> before = triangles(dt);
		dt.delaunayPlace(new Pnt(25, 25));
		dt.delaunayPlace(new Pnt(0, 55));
		assertTrue(before.equals(triangles(dt)));
		// 144 interior points inside a 3-vertex hull give 2*144+1 = 289 triangles.
		assertEquals(2 * 144 + 1, before.size());

		long doubledArea = 0;
		for (Triangle triangle : dt)
		{
			Pnt[] v = triangle.toArray(new Pnt[0]);
			long cross = cross(v[0], v[1], v[2]);
			doubledArea += Math.abs(cross);
			for (Pnt p : placed)
				assertFalse(Long.signum(inCircle(v, p)) * Long.signum(cross) > 0);
		}
		// The starting triangle has base 2*SIZE and height 2*SIZE, so its doubled area is
		// 4*SIZE*SIZE, and the triangle areas must add up to it exactly.
		assertEquals(4L * SIZE * SIZE, doubledArea);
	}

	private static List<Triangle> triangles(Triangulation dt)
	{
		List<Triangle> result = new ArrayList<Triangle>();
		for (Triangle triangle : dt)
			result.add(triangle);
		return result;
	}

	private static long cross(Pnt a, Pnt b, Pnt c)
	{
		return (x(b) - x(a)) * (y(c) - y(a)) - (y(b) - y(a)) * (x(c) - x(a));
	}

	/** 逆时针三角形时，p在外接圆内为正 **/
	private static long inCircle(Pnt[] v, Pnt p)
	{
		long det = 0;
		for (int i = 0; i < 3; i++)
		{
			Pnt a = v[i], b = v[(i + 1) % 3], c = v[(i + 2) % 3];
			// Coordinates stay within SIZE in magnitude, so each lift and cross term stays below
			// 10^9 and their products and sum fit in a long.
			long lift = (x(a) - x(p)) * (x(a) - x(p)) + (y(a) - y(p)) * (y(a) - y(p));
			det += lift * ((x(b) - x(p)) * (y(c) - y(p)) - (x(c) - x(p)) * (y(b) - y(p)));
		}
		return det;
	}

	private static long x(Pnt p)
	{
		return (long) p.coord(0);
	}

	private static long y(Pnt p)
	{
		return (long) p.coord(1);
	}
}
