/*
 * Keeps a fixed pair of coordinates in a private array that nothing here changes after
 * construction; any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
 */
package vision.core.polygon;

/** 平面上的点 **/
public class Pnt
{

	private final double[] coordinates;

	public Pnt(double x, double y)
	{
		coordinates = new double[] { x, y };
	}

	/** 第i个坐标，0为x，1为y **/
	public double coord(int i)
	{
		return coordinates[i];
	}
}
