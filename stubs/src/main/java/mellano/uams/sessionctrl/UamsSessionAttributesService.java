/* Stand-in for the sign-in service's session attributes service (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.sessionctrl;

public interface UamsSessionAttributesService
{
	void setAttributes(Object ctx, String ticket, UamsSessionAttribute[] attributes);

	UamsSessionAttribute[] getAttributes(Object ctx, String ticket, String[] names);
}
