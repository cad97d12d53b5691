/* Stand-in for the sign-in service's SessionValidationException (UAMS; a sign-in service, not rebuilt). */
package mellano.uamsx.external.sess;

public class SessionValidationException extends Exception
{
}
