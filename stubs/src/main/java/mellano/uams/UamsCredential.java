/* Stand-in for the sign-in service's credential type (UAMS; a sign-in service, not rebuilt). */
package mellano.uams;

public interface UamsCredential
{
}
