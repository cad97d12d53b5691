/* Stand-in for the sign-in service's ticket attribute (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uams.ticket;

public interface UamsTicketAttribute
{
	Object get();
}
