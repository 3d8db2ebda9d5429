/*
 * Keeps a Delaunay triangulation inside a starting triangle, inserting points one at a time. Each
 * insertion walks from the last created triangle to the one holding the point. It then grows a
 * cavity of triangles whose circumcircles strictly contain the point. Finally it replaces the
 * cavity with new triangles joining the point to the cavity's boundary edges, linking them to each
 * other and to the triangles just outside.
 */
package vision.core.polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Delaunay三角剖分：从一个大三角形开始逐点插入（Bowyer-Watson算法） **/
public class Triangulation implements Iterable<Triangle>
{

	/**
	 * LinkedHashSet keeps insertion order, so iterating an unchanged triangulation twice yields
	 * the same sequence.
	 */
	private final Set<Triangle> triangles = new LinkedHashSet<Triangle>();
	/** 最近插入的三角形，作为下一次定位的起点 **/
	private Triangle last;

	public Triangulation(Triangle initialTriangle)
	{
		triangles.add(initialTriangle);
		last = initialTriangle;
	}

	@Override
	public Iterator<Triangle> iterator()
	{
		return Collections.unmodifiableSet(triangles).iterator();
	}

	/** 插入初始三角形内的点p并保持Delaunay性质，已插入过的点被忽略 **/
	public void delaunayPlace(Pnt p)
	{
		Triangle t = locate(p);
		for (Pnt v : t.vertices)
			if (v.coord(0) == p.coord(0) && v.coord(1) == p.coord(1)) return;

		// 外接圆严格包含p的三角形连成空腔，以p连接空腔边界上的每条边
		Set<Triangle> cavity = new HashSet<Triangle>();
		List<Triangle> queue = new ArrayList<Triangle>();
		List<Triangle> created = new ArrayList<Triangle>();
		Map<Pnt, Triangle> byStart = new HashMap<Pnt, Triangle>();
		cavity.add(t);
		queue.add(t);
		for (int n = 0; n < queue.size(); n++)
		{
			Triangle c = queue.get(n);
			for (int i = 0; i < 3; i++)
			{
				Triangle o = c.neighbors[i];
				// HashSet.contains(null) is false, so a missing neighbour across a hull edge falls
				// through and becomes a boundary edge with no outer triangle.
				if (cavity.contains(o)) continue;
				if (o != null && o.circumcircleContains(p))
				{
					cavity.add(o);
					queue.add(o);
					continue;
				}
				// Each cavity edge with no cavity triangle beyond it becomes a new triangle with
				// p; o is repointed to it in the slot where it held c.
				Triangle s = new Triangle(c.vertices[(i + 1) % 3],
						c.vertices[(i + 2) % 3], p);
				s.neighbors[2] = o;
				if (o != null) o.neighbors[Arrays.asList(o.neighbors).indexOf(c)] = s;
				byStart.put(s.vertices[0], s);
				created.add(s);
			}
		}
		for (Triangle s : created)
		{
			// byStart finds the new triangle that begins at this one's second vertex; the two
			// share an edge ending at p and are linked both ways.
			Triangle next = byStart.get(s.vertices[1]);
			s.neighbors[0] = next;
			next.neighbors[1] = s;
		}
		triangles.removeAll(cavity);
		triangles.addAll(created);
		last = created.get(0);
	}

	/** 从最近插入的三角形出发，向p所在的一侧行走，直到找到包含p的三角形 **/
	private Triangle locate(Pnt p)
	{
		Triangle t = last;
		for (int i = 0; i < 3; i++)
		{
			// A negative orientation puts p strictly beyond the edge opposite vertex i, so the
			// walk crosses that edge and restarts the checks by resetting i to -1.
			if (Triangle.orient(t.vertices[(i + 1) % 3], t.vertices[(i + 2) % 3], p) < 0)
			{
				t = t.neighbors[i];
				if (t == null) throw new IllegalArgumentException("点不在初始三角形内！");
				i = -1;
			}
		}
		return t;
	}
}
