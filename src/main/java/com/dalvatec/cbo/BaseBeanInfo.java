/*
 * Supplies JavaBeans metadata for Base: getPropertyDescriptors builds a fixed list of descriptors
 * that name each property's getter and, where there is one, its setter, and attaches custom
 * editors to the query and update mode properties. getIcon maps the four standard icon kinds to
 * optional image file names and loads them through SimpleBeanInfo. An introspection failure is
 * printed and turns into a null array, which leaves property discovery to the Introspector's own
 * reflection.
 */
package com.dalvatec.cbo;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BaseBeanInfo extends SimpleBeanInfo {
  /**
   * Every descriptor is resolved against this class, so each named getter and setter must exist on
   * Base or the whole list fails.
   */
  Class beanClass = com.dalvatec.cbo.Base.class;
  /**
   * Icon file names stay null unless set from outside this class; a null name makes getIcon return
   * null for that icon kind.
   */
  String iconColor16x16Filename;
  String iconColor32x32Filename;
  String iconMono16x16Filename;
  String iconMono32x32Filename;

  //Property Descripters
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor _alias = new PropertyDescriptor("alias", beanClass, "getAlias", "setAlias");
      PropertyDescriptor _bulkName = new PropertyDescriptor("bulkName", beanClass, "getBulkName", "setBulkName");
      // A null write method name makes the property read-only; count, DBObjectTypeId, totalCount
      // and typeName are built this way.
      PropertyDescriptor _count = new PropertyDescriptor("count", beanClass, "getCount", null);
      PropertyDescriptor _currencyForDisplay = new PropertyDescriptor("currencyForDisplay", beanClass, "getCurrencyForDisplay", "setCurrencyForDisplay");
      PropertyDescriptor _dataFields = new PropertyDescriptor("dataFields", beanClass, "getDataFields", "setDataFields");
      PropertyDescriptor _DBObjectTypeId = new PropertyDescriptor("DBObjectTypeId", beanClass, "getDBObjectTypeId", null);
      PropertyDescriptor _filter = new PropertyDescriptor("filter", beanClass, "getFilter", "setFilter");
      PropertyDescriptor _filterRelated = new PropertyDescriptor("filterRelated", beanClass, "getFilterRelated", "setFilterRelated");
      PropertyDescriptor _parentRelation = new PropertyDescriptor("parentRelation", beanClass, "getParentRelation", "setParentRelation");
      PropertyDescriptor _queryMode = new PropertyDescriptor("queryMode", beanClass, "getQueryMode", "setQueryMode");
      PropertyDescriptor _queryUsingView = new PropertyDescriptor("queryUsingView", beanClass, "getQueryUsingView", "setQueryUsingView");
      PropertyDescriptor _sortOrder = new PropertyDescriptor("sortOrder", beanClass, "getSortOrder", "setSortOrder");
      PropertyDescriptor _totalCount = new PropertyDescriptor("totalCount", beanClass, "getTotalCount", null);
      PropertyDescriptor _typeName = new PropertyDescriptor("typeName", beanClass, "getTypeName", null);
      PropertyDescriptor _updateMode = new PropertyDescriptor("updateMode", beanClass, "getUpdateMode", "setUpdateMode");
      PropertyDescriptor _sortOrderRelated = new PropertyDescriptor("sortOrderRelated", beanClass, "getSortOrderRelated", "setSortOrderRelated");

      // Tools that edit these two properties use the given editor classes instead of the default
      // editor for the property type.
      _queryMode.setPropertyEditorClass(QueryModeEditor.class);
      _updateMode.setPropertyEditorClass(UpdateModeEditor.class);

      PropertyDescriptor[] pds =
          new PropertyDescriptor[]{_alias, _bulkName, _count, _currencyForDisplay, _dataFields, _DBObjectTypeId,
                                   _filter, _filterRelated, _parentRelation, _queryMode, _queryUsingView, _sortOrder,
                                   _totalCount, _typeName, _updateMode, _sortOrderRelated};
      return pds;
    } catch (IntrospectionException ex) {
      // All descriptor constructors share this one try block, so a single missing method discards
      // all sixteen descriptors, not just its own.
      ex.printStackTrace();
      return null;
    }
  }

  @Override
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        // loadImage resolves the name as a resource relative to this bean info class.
        return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
      case BeanInfo.ICON_COLOR_32x32:
        return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
      case BeanInfo.ICON_MONO_16x16:
        return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
      case BeanInfo.ICON_MONO_32x32:
        return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
      default:
        return null;
    }
  }
}
