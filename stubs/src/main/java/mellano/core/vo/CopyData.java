/* Stand-in for the maker's framework interface mellano.core.vo.CopyData: an object that copies its
 * data into another object or into a new one (plain working replacement, called members only). */
package mellano.core.vo;

public interface CopyData
{
    /** Copies this object's data into target. */
    void copyData(Object target);

    /** @return a new object holding a copy of this object's data. */
    Object copyData();
}
