/* Stand-in for the Tuxedo Jolt client's service call (Tuxedo is a server, not rebuilt): keeps the input fields; a call needs a live
 * session, which this build never opens, so it is refused. Called members only. */
package bea.jolt;

public class JoltRemoteService
{
	private final String m_name;
	private final JoltSession m_session;
	private JoltMessage m_message = new JoltMessage();

	public JoltRemoteService(String name, JoltSession session)
	{
		m_name = name;
		m_session = session;
	}

	public void clear()
	{
		m_message = new JoltMessage();
	}

	public void setStringItem(String name, int occurrence, String value)
	{
		m_message.set(name, occurrence, value);
	}

	public void setIntItem(String name, int occurrence, int value)
	{
		m_message.set(name, occurrence, Integer.valueOf(value));
	}

	public void setDoubleItem(String name, int occurrence, double value)
	{
		m_message.set(name, occurrence, Double.valueOf(value));
	}

	public void setFloatItem(String name, int occurrence, float value)
	{
		m_message.set(name, occurrence, Float.valueOf(value));
	}

	public void setShortItem(String name, int occurrence, short value)
	{
		m_message.set(name, occurrence, Short.valueOf(value));
	}

	/**
	 * The call sends nothing, even on a live session, unlike Jolt, where call runs the Tuxedo
	 * service; so getOutputs returns the input fields as they were set.
	 */
	public void call(Object transaction)
	{
		if (!m_session.isAlive())
			throw new JoltException("Tuxedo service " + m_name + " cannot be reached: the session is not alive", 1);
	}

	public JoltMessage getOutputs()
	{
		return m_message;
	}

	public int getOccurrenceCount(String name)
	{
		return m_message.m_fields.containsKey(name) ? m_message.m_fields.get(name).size() : 0;
	}

	public int getIntItemDef(String name, int occurrence, int def)
	{
		Object value = m_message.get(name, occurrence);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public short getShortItemDef(String name, int occurrence, short def)
	{
		Object value = m_message.get(name, occurrence);
		return value instanceof Number ? ((Number) value).shortValue() : def;
	}

	public byte getByteItemDef(String name, int occurrence, byte def)
	{
		Object value = m_message.get(name, occurrence);
		return value instanceof Number ? ((Number) value).byteValue() : def;
	}

	public float getFloatItemDef(String name, int occurrence, float def)
	{
		Object value = m_message.get(name, occurrence);
		return value instanceof Number ? ((Number) value).floatValue() : def;
	}

	public double getDoubleItemDef(String name, int occurrence, double def)
	{
		Object value = m_message.get(name, occurrence);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public String getStringItemDef(String name, int occurrence, String def)
	{
		Object value = m_message.get(name, occurrence);
		return value == null ? def : value.toString();
	}
}
