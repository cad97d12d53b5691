/* Stand-in for the maker's framework marker mellano.core.CoreNonRetriable: an error after which the
 * operation is not retried (plain working replacement). */
package mellano.core;

public interface CoreNonRetriable
{
}
