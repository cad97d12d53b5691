/* Stand-in for the maker's framework marker mellano.core.mapping.Mappable: a type whose values the
 * framework may map (plain working replacement; the code implements no members of it). */
package mellano.core.mapping;

public interface Mappable
{
}
