/* Stand-in for the maker's framework marker mellano.core.CoreRetriable: an error after which the
 * operation may be retried (plain working replacement). */
package mellano.core;

public interface CoreRetriable
{
}
