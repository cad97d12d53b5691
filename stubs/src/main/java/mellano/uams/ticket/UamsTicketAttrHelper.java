/* Stand-in for the sign-in service's ticket attribute helper (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.ticket;

public interface UamsTicketAttrHelper
{
	String setAttributes(Object ctx, String ticket, UamsTicketAttribute[] attributes, Object options);

	UamsTicketAttribute getAttribute(Object ctx, String ticket, String name);
}
