package com.dalvatec.cbo;

import java.util.EventListener;

/** This event listener is to be used for events on Rowsets, Rows and Fields.
 * <p>
 * Application developers can implement this interface to
 * be notified of row set changes (row additions and deletions),
 * row changes, and field changes (values).
 *
 */
public interface CboEventListener extends EventListener
{
    /** Called when a new row is made the current row in the rowset to which the listener has been added.
     * @param rowset Base
     */
    void rowEnter(Base rowset);

    /** Called when the rowset's field value is changed to which the listener has been added.
     * @param rowset Base, owner rowset.
     * @param fieldName String
     * @param changeType int, <br>
     * possible values: cboOnAddNew, cboOnUpdate.
     */
    void fieldChanged(Base rowset, String fieldName, int changeType);

    /** Called when a rowset's content is changed resulting in more than one new row to the
     * rowset, i.e. rowset's current row count or record ID changes.
     * @param rowset Base
     */
    void rowsetChanged(Base rowset);

}
