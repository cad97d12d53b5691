/*
 * Creates or refreshes the config_itm record named "time stamp of flex metadata" with the
 * session's current date, then refreshes the session's data dictionary. Any failure is rethrown as
 * a RuntimeException, so the refresh runs only after a successful update.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;

import java.util.Map;

public class AutoTestAB extends PMActionBean {
    public void execute() {
    }

    public void execute(Map instanceInfo) {
	FormContext formContext = null;
        try {
            formContext = m_Session.createFormContext();
            Generic configItem = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            configItem.setDBObjectName("config_itm");
            configItem.setDataFields("*");
            configItem.setFilter("name = 'time stamp of flex metadata'");
            configItem.query();
            // When no row matches, a new one is added and named, so the same update call serves
            // both insert and change.
            if (configItem.getCount() == 0) {
                configItem.addNew();
                configItem.setValue("name", "time stamp of flex metadata");
            }
            configItem.setValue("last_mod_time",m_Session.getCurrentDate());
            configItem.update();
            } catch(Throwable t) {
                // Any failure is passed to the caller and skips the refresh.
                throw new RuntimeException(t);
            } finally {
                if (formContext != null) {
                    formContext.release();
                }
        }
        m_Session.refreshDataDictionary();
   }
}
