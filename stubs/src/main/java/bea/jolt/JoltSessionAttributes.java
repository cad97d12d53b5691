/* Stand-in for the Tuxedo Jolt client's session attributes (Tuxedo is a server, not rebuilt): named settings of a session. Called members only. */
package bea.jolt;

import java.util.HashMap;
import java.util.Map;

public class JoltSessionAttributes
{
	private final Map<String, Object> m_attributes = new HashMap<String, Object>();

	public void setString(String name, String value)
	{
		m_attributes.put(name, value);
	}

	public void setInt(String name, int value)
	{
		m_attributes.put(name, Integer.valueOf(value));
	}

	Object get(String name)
	{
		return m_attributes.get(name);
	}
}
