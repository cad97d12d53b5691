/* Stand-in for the sign-in service's session attribute (UAMS; a sign-in service, not rebuilt): a named value. Called members only. */
package mellano.uams.sessionctrl;

public class UamsSessionAttribute
{
	private final String m_name;
	private Object m_value;

	public UamsSessionAttribute(String name)
	{
		m_name = name;
	}

	public void set(Object value)
	{
		m_value = value;
	}

	public Object get()
	{
		return m_value;
	}
}
