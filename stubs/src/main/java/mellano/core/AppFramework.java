/* Stand-in for the maker's framework type mellano.core.AppFramework: the application frameworks a
 * service can belong to (plain working replacement, called members only). */
package mellano.core;

public enum AppFramework
{
    CRM
}
