/* Stand-in for the Tuxedo Jolt client's field description (Tuxedo is a server, not rebuilt): the type code of a field's values,
 * 0 short, 1 int, 2 byte, 3 float, 4 double, 5 string. Called members only. */
package bea.jolt;

public class JoltParam
{
	private static final Class<?>[] TYPES = { Short.class, Integer.class, Byte.class, Float.class, Double.class, String.class };
	private final Object m_sample;

	JoltParam(Object sample)
	{
		m_sample = sample;
	}

	public int getType()
	{
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i].isInstance(m_sample))
				return i;
		return TYPES.length - 1;
	}
}
