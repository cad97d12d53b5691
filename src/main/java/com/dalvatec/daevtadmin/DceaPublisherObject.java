/*
 * Wraps a publisher header row, optionally paired with a related publisher-event row that can be
 * set later, and names the object by the row's publisher_name.
 */
package com.dalvatec.daevtadmin;

public class DceaPublisherObject
{
private KdaGenericRow row = null;
private KdaGenericRow relatedPubEvt = null;

  public DceaPublisherObject(KdaGenericRow pubHdrRow)
  {
    row = pubHdrRow;
    relatedPubEvt = null;
  }

  public DceaPublisherObject(KdaGenericRow pubHdrRow, KdaGenericRow pubEvtRow)
  {
    this.row = pubHdrRow;
    this.relatedPubEvt = pubEvtRow;
  }

  public String toString()
  {
  String name = null;
    try
    {
      name = row.getStringValue("publisher_name");
    }
    catch (Exception ex)
    {
      // Any failure reading the column yields null instead of an exception.
      return null;
    }
    return name;
  }

  public KdaGenericRow getRow()
  {
    return row;
  }

  public void setRelatedPubEvt(KdaGenericRow relatedPubEvt)
  {
    this.relatedPubEvt = relatedPubEvt;
  }

  public KdaGenericRow getRelatedPubEvt()
  {
    return relatedPubEvt;
  }

}
