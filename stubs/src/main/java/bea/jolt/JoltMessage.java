/* Stand-in for the Tuxedo Jolt client's message (Tuxedo is a server, not rebuilt): named fields, each with a list of occurrences. Called members only. */
package bea.jolt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoltMessage
{
	final Map<String, List<Object>> m_fields = new HashMap<String, List<Object>>();

	public JoltDefinition getDefinition()
	{
		return new JoltDefinition(this);
	}

	void set(String name, int occurrence, Object value)
	{
		List<Object> values = m_fields.computeIfAbsent(name, k -> new ArrayList<Object>());
		while (values.size() <= occurrence)
			values.add(null);
		values.set(occurrence, value);
	}

	Object get(String name, int occurrence)
	{
		List<Object> values = m_fields.get(name);
		return values == null || occurrence >= values.size() ? null : values.get(occurrence);
	}
}
