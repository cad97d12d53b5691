/* Stand-in for the sign-in service's login context handed to a login callback (UAMS; a sign-in service, not rebuilt). */
package mellano.uamsx.external.login;

public interface SecurityLoginContext
{
}
