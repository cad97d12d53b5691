/* Stand-in for the sign-in service's ticket attribute (UAMS; a sign-in service, not rebuilt): a named list of values, get answers the first. Called members only. */
package mellano.uamsimpl.shared.ticket;

import java.util.ArrayList;
import java.util.List;

import mellano.uams.ticket.UamsTicketAttribute;

public class UamsTicketAttributeImpl implements UamsTicketAttribute
{
	private final String m_name;
	private final List<Object> m_values = new ArrayList<Object>();

	public UamsTicketAttributeImpl(String name)
	{
		m_name = name;
	}

	public void add(Object value)
	{
		m_values.add(value);
	}

	public Object get()
	{
		return m_values.isEmpty() ? null : m_values.get(0);
	}
}
