/* Stand-in for the maker's API access-control result: what a connect returned, either a ticket and
 * naming context or an error text (plain working replacement, called members only). */
package mellano.APILink.accesscontrol;

import javax.naming.Context;

public class APIAccessInfo
{
	/** Info type of an error result ('E'). */
	public static final int INFO_ERROR = 69;

	private final int m_nInfoType;
	private final String m_strInfo;
	private final String m_strTicket;
	private final Context m_Context;

	APIAccessInfo(int nInfoType, String strInfo, String strTicket, Context ctx)
	{
		m_nInfoType = nInfoType;
		m_strInfo = strInfo;
		m_strTicket = strTicket;
		m_Context = ctx;
	}

	public int getInfoType()
	{
		return m_nInfoType;
	}

	public String getInfo()
	{
		return m_strInfo;
	}

	public String getTicket()
	{
		return m_strTicket;
	}

	public Context getContext()
	{
		return m_Context;
	}
}
