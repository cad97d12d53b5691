/*
 * Wraps a KdaGenericRow so that toString gives a display label chosen by the row's table name,
 * compared case-insensitively. That label is the event name, the trigger name, the publisher name,
 * the row id for da_pub_evt or the field path, and rows of any other table show an empty string.
 */
package com.dalvatec.daevtadmin;

class DceaGenericRow {

    KdaGenericRow row = null;

    public DceaGenericRow(KdaGenericRow r) {
        row = r;
    }

    public KdaGenericRow getGeneric() {
        return row;
    }

    public String toString() {
        String result = "";

        if (row.getTable().getTableName().equalsIgnoreCase("da_evt_hdr")) {
            result = row.getStringValue("event_name");
        }
        else if (row.getTable().getTableName().equalsIgnoreCase("da_evt_trig")) {
            result = row.getStringValue("trigger_name");
        }
        else if (row.getTable().getTableName().equalsIgnoreCase("da_pub_hdr")) {
            result = row.getStringValue("publisher_name");
        }
        else if (row.getTable().getTableName().equalsIgnoreCase("da_pub_evt")) {
            result = row.getId();
        }
        else if (row.getTable().getTableName().equalsIgnoreCase("da_evt_fld")) {
            result = row.getStringValue("path");
        }

        return result;
    }
}
