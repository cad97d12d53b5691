/* Stand-in for the sign-in service's login callback base (UAMS; a sign-in service, not rebuilt): the service loads a subclass and calls
 * it; m_activities tells which of its activities the subclass serves. Called members only. */
package mellano.uamsx.external.callback;

public abstract class SecurityCallbackBase
{
	protected long m_activities;
}
