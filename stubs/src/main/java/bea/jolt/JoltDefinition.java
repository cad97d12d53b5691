/* Stand-in for the Tuxedo Jolt client's message definition (Tuxedo is a server, not rebuilt): describes the fields a message holds. Called members only. */
package bea.jolt;

public class JoltDefinition
{
	private final JoltMessage m_message;

	JoltDefinition(JoltMessage message)
	{
		m_message = message;
	}

	public JoltParam getParam(String name)
	{
		return new JoltParam(m_message.get(name, 0));
	}
}
