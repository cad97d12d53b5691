package com.dalvatec.xmlengine;

import mellano.core.jdom.CDATA;
import mellano.core.jdom.Element;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Nested;
import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.DataBean;
import com.dalvatec.webframework.LoadBean;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.xmlmetadata.IXmdBase;
import com.dalvatec.xmlmetadata.IXmdBeanDetail;
import com.dalvatec.xmlmetadata.IXmdBeanHeader;
import com.dalvatec.xmlmetadata.IXmdSchemaDetail;
import com.dalvatec.xmlmetadata.IXmdSchemaHeader;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;

import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

/**
 * The KXngResponse builds the XML response document.
 */
public class KXngResponse
{

  /**
   * Slots of the two-element array that parseAttrPath works on: the path to split, and the
   * remainder it writes back.
   */
  private final static int ATTR_PATH = 0;
  private final static int ATTR_REST = 1;

  private final static int ATTR_PARAM_SIZE = 2;

  ///> The meta data service manager interface
  private IXmdSvcMgr m_metaData;
  private Hashtable m_headerProperties;
  private String m_strCurrency;
  private String m_strSymbol;

  /**
     KXngResponse constructor.
     @param svcMgr the XML metadata service manager interface
     @param headerProps the header properties of the request
   */
  public KXngResponse(IXmdSvcMgr svcMgr, Hashtable headerProps)
  {
    m_metaData = svcMgr;
    m_headerProperties = headerProps;
  }

 /**
   * Creates XML representation of the populated beans.
   * @param header XML representation of schema header.
   * @param bean instance of bean.
   * @return a JDOM <code>Element</code> object, the response element.
   */
  public Element createResponse(IXmdSchemaHeader header,
                                DataBean bean)
  {

    // Variable declaration
    Element response;
    List respList;
    Element data;
    Element errorInfo;
    String clfyId;
    String externId;

    // Variable initialization
    response = null;
    respList = new ArrayList();
    data = null;
    errorInfo = null;
    clfyId = null;
    externId = null;

    // The root tag is the schema tag plus "Resp"; a tag of "Order" gives "OrderResp".
    response = new Element(header.getXmlTag() + "Resp");

    try
    {
      IXmdSchemaDetail schemaDetail = header.getFirstSchemaDetail(true);
      header.getBeanHeader().getFirstDetail();

      List childList = processChildren(schemaDetail, bean, null);
      data = new Element("Data");
      data.setContent(childList);
      // This runs only after the Data block was built, so if processChildren fails clfyId stays
      // null and no ExternId is looked up. If this call itself fails, Data is already set and the
      // response carries both Data and ErrorInfo.
      clfyId = getClfyid(header.getBeanHeader(), bean);
    }
    catch (CboError e)
    {
      // Errors are reported inside the response with Status Fail instead of being thrown to the
      // caller.
      errorInfo = createErrorInfo(e);
    }
    catch (Exception e)
    {
      // Any other exception is wrapped as XML_JAVA_EXCEPTION, with its stack trace as the message
      // argument.
      errorInfo = createErrorInfo(
                  new CboError(bean.getSession(), "KXngResponse::createResponse",
                               "XML_JAVA_EXCEPTION", new String[]{
                               CboError.getStackTraceAsString(e)}));
    }

    // get ExternId if we need it
    if (clfyId != null)
    {
      // ExternId is mapped per partner, keyed by the PartnerId header property. This call is
      // outside the try, so a failure here propagates to the caller.
      externId = m_metaData.lookupExternId((String)m_headerProperties.get(
          "PartnerId"), clfyId);
    }

    // do the response
    if (errorInfo == null)
    {
      response.setAttribute("Status", "Success");
    }
    else
    {
      response.setAttribute("Status", "Fail");
    }

    /* The ClfyId and ExternId attributes are only set for entity beans. */
    if ( (header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN))
    {
      // An empty id is left off rather than written as an empty attribute.
      if ( (clfyId != null) && (clfyId.length() != 0))
      {
        response.setAttribute("ClfyId", clfyId);
      }

      if ( (externId != null) && (externId.length() != 0))
      {
        response.setAttribute("ExternId", externId);
      }
    }

    // Data comes before ErrorInfo; either one may be absent.
    if (data != null)
    {
      respList.add(data);
    }

    if (errorInfo != null)
    {
      respList.add(errorInfo);
    }
    response.setContent(respList);

    return response;
  }

  /**
    * Creates an XML representation of a CboError. This structure is somewhat
    * standardized and looks like the following:
    *     <ErrorInfo>
    *       <Source>ServiceMgr::Clf1</Source>
    *       <ErrorCode>-100000</ErrorCode>
    *       <Description><![CDATA[Explanation]]</Description>
    *     </ErrorInfo>
    * @param  cboError A CboError object.
    * @return A JDOM <code>Element</code> object.
    */
  static Element createErrorInfo(CboError cboError)
  {
    // Children are always Source, ErrorCode and Description, in that order. The description goes
    // in CDATA so markup in the error text is not parsed.
    List children = new ArrayList();
    Element child = new Element("Source");
    child.setText(cboError.getSource());
    children.add(0, child);

    child = new Element("ErrorCode");
    child.setText(new Integer(cboError.getNumber()).toString());
    children.add(1, child);

    child = new Element("Description");
    child.addContent(new CDATA(cboError.getCompleteInfo()));
    children.add(2, child);

    Element error = new Element("ErrorInfo");
    error.setContent(children);

    return error;
  }

  /**
   * Recurse down all child details.
   * This method will generate the Response XML contained within the Data block.
   * It handles the details of specification that control the shape of the
   * rows.
   *
   * @param firstChildDetail first child schema detail to process
   * @param responseBean bean representation for schema detail
   * @param bo the current business object, or null
   * @return list of JDOM elements representing child details.
   */
  private List processChildren(IXmdSchemaDetail firstChildDetail, DataBean responseBean,
                               Base bo)
  {
    // Walks one sibling chain of schema nodes and appends zero, one or many elements per node. bo
    // is the row whose fields are read by field nodes; it is null at the top and below embedded
    // beans.
    IXmdSchemaDetail childDetail = null;
    IXmdBeanDetail beanDetail = null;
    Element newElement = null;
    DataBean bean = null;
    List elements = new ArrayList();

    IXmdSchemaDetail schemaDetail = firstChildDetail;

    while (schemaDetail != null)
    {
      // Each node's attribute path picks the bean, possibly nested, that holds its attribute. An
      // empty path keeps responseBean.
      bean = getAttrPathBean(schemaDetail.getAttrPath(), responseBean);
      beanDetail = schemaDetail.getBeanDetail();
      newElement = null;

      // consider each node - each node represents an attribute or 0..n BO
      // attributes. For bean types, they all have a corresponding
      // BeanDetail. For 0..n BO attributes, note that TWO schema nodes
      // make up the tuple. The second schema node has a DB field name,
      // which is used to find the value in the connected bo.
      if (beanDetail != null)
      {
        // Bit 1 of the access flags marks a readable attribute; the response cannot be built
        // without reading it.
        if ( (beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_GET) == 0)
        {
          throw new CboError(bean.getSession(),
                             "KXngResponse::processChildren",
                             "XML_NO_ACCESSOR", new String[]{
                             schemaDetail.getXmlTag()});
        }

        // Attribute types: 1 scalar, 2 BO, 3 embedded bean, 4 choice list, 5 CDO (rejected). Any
        // other value is an error.
        if (beanDetail.getAttrType() == IXmdBase.ATTR_TYPE_SCALAR)
        {
          // normal scalar attribute
          if ((schemaDetail.getFlags() & IXmdBase.XMD_SDFLAG_CHOICE_OBJID) != 0)
          {
            // choice scalar attribute
            newElement = generateChoiceResponse(schemaDetail, bean);

          }
          else
          {
            newElement = generateScalarResponse(schemaDetail, bean);
          }
        }

        else if (beanDetail.getAttrType() == IXmdBase.ATTR_TYPE_BO)
        {
          // BO attribute
          // get the generic attribute value from the bo, specified by
          // the fieldname in the schema

          if (schemaDetail.getFieldName().length() != 0)
          {
            // single dependant attribute represented by a database field/tag pair
            newElement = generateBoFieldResponse(schemaDetail, bean, bo);
          }
          else
          {
            // 0..n BO attribute (tuple accessor)
            // The child attributes will be read from the BO that
            // this accessor returns, one element per row.

            bo = getBeanBo(beanDetail, bean);

            // The accessor's BO replaces bo for the remaining siblings too, so later field nodes
            // in this chain read from it. A null BO adds no rows.
            if (bo != null)
            {
              // Rows go straight into elements and newElement stays null, so nothing more is added
              // for this node.
              generateBoMultiRowResponse(schemaDetail, bean, bo, elements, null);
            }
          }
        }
        else if (beanDetail.getAttrType() == IXmdBase.ATTR_TYPE_LOADBEAN)
        {
          // bean attribute
          // start by creating the element and walking down the family tree
          newElement = new Element(schemaDetail.getXmlTag());
          // The embedded bean's layout comes from the schema header registered for the attribute's
          // class. Its children start without a BO.
          IXmdSchemaHeader schHeader = m_metaData.findSchemaHeader(schemaDetail.getBeanDetail().getAttrClassName());
          IXmdSchemaDetail detail = schHeader.getFirstSchemaDetail(true);
          newElement.setContent(processChildren(detail, (DataBean) getBean(beanDetail, bean), null));
        }
        else if (beanDetail.getAttrType() == IXmdBase.ATTR_TYPE_CHOICELIST)
        {
          // bean choice list attribute
          newElement = generateChoiceListResponse(schemaDetail, bean);
        }
        else if (beanDetail.getAttrType() == IXmdBase.ATTR_TYPE_CDO)
        {
          // CDO not supported
          throw new CboError(bean.getSession(),
                             "KXngProcess::processChildren",
                             "XML_CDO_RESPONSE_NOT_SUPPORTED",
                             new String[]{schemaDetail.getXmlTag()});
        }
        else
        {
          throw new CboError(bean.getSession(),
                             "KXngProcess::processChildren",
                             "XML_UNRECOGNIZED_BEAN_DTL",
                             new String[]{schemaDetail.getXmlTag()});
        }
      }
      else
      {
        // a complete BO node has no beandetail - just a bunch of fields. This must
        // always be associated with a nested BO.
        if ((schemaDetail.getFlags() & IXmdBase.XMD_SDFLAG_NESTED_PARENT_SEQ) != 0)
        {
          IXmdSchemaDetail nestedBoSchemaDetails;
          Base responseBo = null;

          if (bo == null) // no bo came in from parent
          {
            responseBo = getBeanBo(beanDetail, bean);
          }
          else // use this nested bo
          {
            responseBo = bo;
          }

          // Rows are rendered from the parent node. Its bean detail decides single or multi row,
          // and its children, this node among them, form each row. Each nested level therefore
          // comes back through here with the next nested BO.
          nestedBoSchemaDetails = schemaDetail.getParent();

          if (responseBo instanceof Nested)
          {
            // Depth 0 means no nested level is left. Stopping here ends the recursion and adds
            // nothing for this node.
            if (((Nested) responseBo).getDepth() > 0)
            {
              // make sure we have some nested rows before trying to ask
              // questions of it.
              generateBoMultiRowResponse(nestedBoSchemaDetails, bean,
                                         ((Nested)responseBo).getNestedBO(),
                                         elements, schemaDetail.getXmlTag());
            }
          }
          else
          {
            throw new CboError(bean.getSession(),
                               "KXngResponse::processChildren",
                               "XML_BO_NOT_NESTED",
                               new String[]{schemaDetail.getXmlTag()});
          }
        }
        else
        {
          // this is an element with no attribute (root type of element)
          newElement = new Element(schemaDetail.getXmlTag());
          // A node without children yields an empty element.
          if (schemaDetail.getFirstChild() != null)
          {
            newElement.setContent(processChildren(schemaDetail.getFirstChild(),
                                                  bean, null));
          }
        }
      }

      if(newElement != null)
      {
        // add it in if it's not null. Nested BOs add their rows directly
        // and leave newElement null.
        elements.add(newElement);
      }

      schemaDetail = schemaDetail.getNextSibling();
    }
    return elements;
  }

  /**
     * Creates a node for a scalar element/attribute.
     * @param schemaDetail the schema detail/bean detail/ used to find values.
     * @param bean an instance of bean.
     * @return a JDOM Element object with the scalar text set.
     * @throws <code>CboError</code> with the bean exception encapsulated.
     */
  private Element generateScalarResponse(IXmdSchemaDetail schemaDetail,
                                         DataBean bean)
  {
    // The element is always returned, with no text when the value is null.
    Element element = new Element(schemaDetail.getXmlTag());
    Object sValue = null;
    Object beanValue = null;
    IXmdBeanDetail beanDetail = schemaDetail.getBeanDetail();

    try
    {
      // the contents of the attribute will either be in an attribute
      // wrapper or be read through the bean's get method. The access
      // flags of the attribute indicate which is appropriate.

      if ((beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_ATTRIBUTE) != 0)
      {
        // Access bit 4 means the value lives in the LoadBeanImpl attribute store rather than
        // behind a getter.
        beanValue = ((LoadBeanImpl)bean).getAttribute(beanDetail.getAttrName());
      }
      else
      {
        beanValue = getBeanProperty(beanDetail, bean); // get appropriate value
      }
    }
    catch (Exception e)
    {
      // Any failure reading the value, including a bean that is not a LoadBeanImpl, is reported as
      // XML_BEAN_EXCEPTION with the bean class and stack trace.
      throw new CboError(bean.getSession(),
                         "KXngResponse::getScalarResponse",
                         "XML_BEAN_EXCEPTION",
                         new String[]{schemaDetail.getSchemaHeader().getBeanHeader().getBeanClass(),
                                      CboError.getStackTraceAsString(e)});
    }

    if (beanValue != null)
    {
      // Class names compare case-insensitively.
      if (schemaDetail.getAttrClassName().compareToIgnoreCase("java.util.Calendar") == 0)
      {
        // calendar type
        if(beanValue != null)
        {
          sValue = convertCalendarToString(bean.getSession(), (Calendar)beanValue);
        }

      }
      else if (schemaDetail.getAttrClassName().compareToIgnoreCase("float") ==
               0 || schemaDetail.getAttrClassName().compareToIgnoreCase(
          "double") == 0
               || schemaDetail.getAttrClassName().compareToIgnoreCase(
          "java.lang.Float") == 0
               || schemaDetail.getAttrClassName().compareToIgnoreCase(
          "java.lang.Double") == 0)
      {
        // decimal type
        if(beanValue != null)
        {
          // Type 4 is passed so the currency symbol stripping, done only for type 7, is skipped.
          sValue = convertDecToString(bean.getSession(), beanValue, 4);
        }
      }
      else
      {
        sValue = beanValue.toString();
      }
    }
    else
    {
      // attribute value is null - the element is returned without text.
      sValue = null;
    }

    if (sValue != null)
    {
      element.setText( (String) sValue);
    }
    return element;
  }

  /**
   * Creates a value for a choice, based on bean value. The names (xmltag) of
   * choice entries cannot be specified in the schema, so we use the host CBO to
   * convert from ID to title. The XML tag generated includes an attribute that
   * represents the choice list name.
   * @param schemaDetail the schema detail depicting bean attribute.
   * @param bean the data bean that will be interrogated for the value
   * @return a JDOM <code>Element</code> object containing title, or null if
   * the title is empty.
   */
  private Element generateChoiceResponse(IXmdSchemaDetail schemaDetail,
                                         DataBean bean)
  {
    Element element = new Element(schemaDetail.getXmlTag());
    IXmdBeanDetail beanDetail = schemaDetail.getBeanDetail();
    FormContext form = bean.getSession().createFormContext();

    try
    {
      // A new, unsaved Generic row of the attribute's DB object is used only so the CBO can turn
      // the stored value into a choice title and list name. Nothing is queried.
      Generic bo = (Generic)form.createBO("com.dalvatec.cbo.Generic");
      bo.setDBObjectName(beanDetail.getAttrDbObjectName());
      bo.addNew();
      // The value is always read through the getter here, whatever the access flags say.
      bo.setValue(beanDetail.getDbFieldName(), getBeanProperty(beanDetail, bean));
      element.setAttribute("ChoiceList", bo.getFields().getItem(beanDetail.getDbFieldName()).getChoiceListName());
      String choice = bo.getFields().getItem(beanDetail.getDbFieldName()).getChoice().getTitle();

      // An empty title drops the element, and with it the ChoiceList attribute set above.
      if(choice.length() == 0)
      {
        element = null;
      }
      else
      {
        element.setText(choice);
      }
    }
    finally
    {
      // Released in finally so the form context is freed even when a lookup throws.
      form.release();
    }
    return element;
  }

  /**
   * Creates a XML element node based on a field value in an attribute.
   * It also handles choice lists when they are sourced from a field.
   * @param schemaDetail the schema detail depicting the Bo tag/field pair.
   * @param bean the data bean being processed.
   * @param bo a reference to the business object which contains the tag/field.
   * @return a JDOM <code>Element</code> object.
   */
  private Element generateBoFieldResponse(IXmdSchemaDetail schemaDetail,
                                          DataBean bean, Base bo)
  {
    Element element = new Element(schemaDetail.getXmlTag());

    // Any exception, such as a field the BO does not have, yields the element with empty text
    // instead of failing the response.
    try
    {
      if (bo.getFields().getItem(schemaDetail.getFieldName()).isChoice())
      {
        // choice field
        String choice = bo.getFields().getItem(schemaDetail.getFieldName()).getChoice().getTitle();

        // An empty choice title drops the element.
        if(choice.length() == 0)
        {
          element = null;
        }
        else
        {
          element.setText(choice);
          String sChoiceList = bo.getFields().getItem(schemaDetail.getFieldName()).getChoiceListName();
          element.setAttribute("ChoiceList", sChoiceList);
        }
      }
      else
      {
        // non-choice Field
        if (setElementText(bean.getSession(), bo, element, schemaDetail) == false)
        {
          // An empty field drops the element.
          element = null;
        }
      }
    }
    catch(Exception e)
    {
      // Field Does not Exist, so return ""
      element.setText("");
    }
    return element;
  }

  /**
   * This method handles the attribute that is a fixed list. This will return
   * the entire choice list. The client processes will need to know which
   * entries are leaf nodes and which have subtypes.
   * @param schemaDetail the schema detail/bean detail used to find values.
   * @param bean an instance of bean.
   * @return a JDOM <code>Element</code> object.
   */
  private Element generateChoiceListResponse(IXmdSchemaDetail schemaDetail,
                                             DataBean bean)
  {
    List choiceList = new ArrayList();
    Element element = new Element(schemaDetail.getXmlTag());
    Object property;

    try
    {
      // Always read from the attribute store, regardless of access bit 4.
      property = ((LoadBeanImpl)bean).getAttribute(schemaDetail.getBeanDetail().getAttrName());
    }
    catch (Exception e)
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::getChoiceListResponse",
                         "XML_BEAN_EXCEPTION",
                         new String[]{schemaDetail.getSchemaHeader().
                         getBeanHeader().getBeanClass(),
                         CboError.getStackTraceAsString(e)});
    }

    // A null value also fails this test and is reported as XML_RESPONSE_NOT_CHOICELIST.
    if (! (property instanceof ChoiceList))
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::generateChoiceListResponse",
                         "XML_RESPONSE_NOT_CHOICELIST",
                         new String[]{schemaDetail.getXmlTag()});
    }
    else
    {
      // Result shape: <Tag><ChoiceList>...choices...</ChoiceList></Tag>.
      Element choiceListElement = new Element("ChoiceList");
      choiceList.add(choiceListElement);
      element.setContent(choiceList);
      choiceListElement.setContent(
          dumpChoiceList(bean.getSession(), (ChoiceList)property));
    }

    return element;
  }

  /**
   * This method handles building the representation of the choice list.
   * The return type is a List of Choice elements and will be added to
   * the enclosing ChoiceList tag. This is the method that will recurse
   * for each node with an embedded choicelist.
   * @param cboSession the CBO <code>Session</code> object.
   * @param choiceList the choice list to process.
   * @return a JDOM <code>List</code> object containing all Choice Elements
   */
  private List dumpChoiceList(Session cboSession, ChoiceList choiceList)
  {
    List choices = new ArrayList();
    Element choiceElm = null;
    Element choiceAttr = null;
    List choiceAttrs = null;

    int i = 0,
        choiceCount = 0;

    // Choice list items are indexed from 1 to getCount(); an empty list gives an empty result.
    choiceCount = choiceList.getCount();
    Choice choice = null;

    // Iterates through each choice within the choice list
    for (i = 1; i <= choiceCount; i++)
    {
      choiceElm = null;
      choice = choiceList.getItem(i);

      // A choice with a child list is written only as a nested ChoiceList, without its own Objid,
      // Title or other fields.
      if(choice.getChildChoiceList() != null)
      {
        choiceElm = new Element("ChoiceList");
        choiceElm.setContent(dumpChoiceList(cboSession, choice.getChildChoiceList()));
      }
      else
      {
        // representing as <ChoiceList><Choice
        choiceElm = new Element("Choice");
        choiceAttrs = new ArrayList(5);

        // get object id
        choiceAttr = new Element("Objid");
        choiceAttr.setText(choice.getId());
        choiceAttrs.add(choiceAttr);

        // get title
        choiceAttr = new Element("Title");
        choiceAttr.setText(choice.getTitle());
        choiceAttrs.add(choiceAttr);

        // get rank
        choiceAttr = new Element("Rank");
        choiceAttr.setText(cboSession.toString(choice.getRank()));
        choiceAttrs.add(choiceAttr);

        // get description
        choiceAttr = new Element("Description");
        choiceAttr.setText(choice.getDescription());
        choiceAttrs.add(choiceAttr);

        // get state
        choiceAttr = new Element("State");
        // State is either an Integer, formatted through the session, or a value cast to String. A
        // null state still adds an empty State element.
        Object state = choice.getState();

        if(state != null)
        {
          if(state instanceof Integer)
          {
            choiceAttr.setText(cboSession.toString(state));
          }
          else
          {
            choiceAttr.setText((String)state);
          }
        }
        choiceAttrs.add(choiceAttr);

        // Content would be a List so add all the ChoiceElements
        choiceElm.setContent(choiceAttrs);
      }
      choices.add(choiceElm);
    }

    return choices;
  }

  /**
   * Creates a value for a single row specified in a multiRow attribute.
   * altXmlTag is only set if this object is part of a NESTED BO.
   * @param schemaDetail the schema detail for the object.
   * @param bean an instance of bean.
   * @param bo the BO to be processed.
   * @param altXmlTag singular tag for the schema headers (plural) tag.
   * @return a JDOM <code>Element</code> object, or null if the schema detail
   * has no children.
   */
  private Element generateBoRowResponse(IXmdSchemaDetail schemaDetail,
                                        DataBean bean, Base bo, String altXmlTag)
  {
    Element element = null;
    String xmlTag;

    // altXmlTag names each row of a nested BO; otherwise the node's own tag is used.
    if(altXmlTag != null)
    {
      xmlTag = altXmlTag;
    }
    else
    {
      xmlTag = schemaDetail.getXmlTag();
    }

    element = new Element(xmlTag);
    // Built from the DB object name and the row id, as the key for the partner's ExternId mapping.
    String id = m_metaData.makeClfyId(schemaDetail.getBeanDetail().
                                      getAttrDbObjectName(), bo.getId());
    String externId = m_metaData.lookupExternId( (String)
                                                  m_headerProperties.get(
        "PartnerId"), id);
    // The ExternId attribute is added only when the lookup returns a value.
    if (externId != null)
    {
      element.setAttribute("ExternId", externId);
    }

    // Children are rendered against this row's bo, so field nodes read the current row. A node
    // without children gives no row element.
    if (schemaDetail.getFirstChild() != null)
    {
      element.setContent(processChildren(schemaDetail.getFirstChild(),
                                         bean, bo));
    }
    else
    {
      element = null;
    }
    return element;
  }

  /**
   * Create a list of elements for a multiRow bO relationship (1..n)
   * @param schemaDetail the schema detail depicting the bean attribute
   * @param bean the data bean that will be accessed.
   * @param bo a reference to the business object which contains the tag/field.
   * @param currList the element list to which we will be adding entries
   * @param xmlTag singular tag for the schema header.  This tag will only be populated if this bo
   *     is part of a NESTED BO relationship.
   */
  private void generateBoMultiRowResponse(IXmdSchemaDetail schemaDetail,
                                          DataBean bean, Base bo, List currList,
                                          String xmlTag)
  {
    // Bean detail flag 0x20 marks a multi-row accessor; without it only the first row is written.
    boolean multiRow = ( (schemaDetail.getBeanDetail().getFlags() &
                          0x20) != 0);

    // The cursor is reset first. Afterwards it is left at EOF, or on the first row for single-row
    // accessors. An empty BO adds nothing.
    bo.moveFirst();
    while (!bo.getEOF())
    {
      Element element = generateBoRowResponse(schemaDetail, bean, bo, xmlTag);
      if(element != null)
      {
        currList.add(element);
      }

      if (multiRow == false)
      {
        break;
      }

      bo.moveNext();
    }
  }

  /** This will iterate down the tiered objects until it arrives at the bean
   *  that contains our attribute.
   */
  private DataBean getAttrPathBean(String attrPath, DataBean bean)
  {
    IXmdBeanDetail attrBeanDetail;
    String[] attrs = new String[ATTR_PARAM_SIZE];
    String attr;
    IXmdBeanHeader beanHeader;

    // An empty path means the attribute is on the bean itself.
    if (attrPath.length() == 0)
    {
      return bean;
    }
    attrs[ATTR_PATH] = attrPath;
    attrs[ATTR_REST] = "";
    // Example: "a.b.c" gives attr "a" and leaves "b.c" in attrs[ATTR_REST] for the next level.
    attr = parseAttrPath(attrs);
    beanHeader = m_metaData.findBeanHeaderByClass(bean.getClass().getName());
    attrBeanDetail = findBeanDetailByAttr(beanHeader, attr, bean.getSession());
    // Only embedded bean attributes (type 3) are descended into. Otherwise the walk stops, the
    // current bean holds the attribute, and any remaining path is ignored.
    if (attrBeanDetail.getAttrType() == IXmdBase.ATTR_TYPE_LOADBEAN)
    {
      return getAttrPathBean(attrs[ATTR_REST], (DataBean)getBean(attrBeanDetail, bean));
    }
    return bean;
  }

  /** Parses the first attribute (between '.'s) and fills the rest of the array
   *  with whatever was left to be consumed.
   */
  private String parseAttrPath(String[] attrs)
  {
    int indexDot;
    String attr = attrs[ATTR_PATH];

    indexDot = attr.indexOf(".");
    // Only a dot after the first character splits, so ".a" is taken whole as one attribute name.
    if (indexDot > 0)
    {
      attr = attrs[ATTR_PATH].substring(0, indexDot);
      attrs[ATTR_REST] = attrs[ATTR_PATH].substring(indexDot + 1);
    }
    else
    {
      attr = attrs[ATTR_PATH];
      attrs[ATTR_REST] = "";
    }
    return attr;
  }

  /**
     * Returns the business object held by the specified bean attribute.
     * @param beanDetail specifies the attribute.
     * @param bean the data bean that holds the attribute.
     * @return a <code>Base</code> object.
     * @throws CboError
     */
  private Base getBeanBo(IXmdBeanDetail beanDetail, DataBean bean )
  {
    // make sure this attribute can be read.
    if ( (beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_GET) == 0)
    {
      // Bit 1 must be set for the attribute to be readable.
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBeanBo",
                         "XML_RESPONSE_NOT_GET",
                         new String[]{beanDetail.getAttrName()});
    }

    try
    {
      // Access bit 4 selects the LoadBeanImpl attribute store; otherwise the getter is called.
      if ((beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_ATTRIBUTE) == 0)
      {
        return (Base)getBeanProperty(beanDetail, bean);
      }
      else
      {
        return (Base) ( (LoadBeanImpl)bean).getAttribute(beanDetail.getAttrName());
      }
    }
    catch (Exception e)
    {
      // A value that is not a Base also surfaces here as XML_BEAN_EXCEPTION.
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBeanBO",
                         "XML_BEAN_EXCEPTION",
                         new String[]{beanDetail.getHeader().getBeanClass(),
                                      CboError.getStackTraceAsString(e)});
    }
  }

  /** This method will return the LoadBean for the attribute. This is done by looking for the get
   *  method and calling it (if and only if it's ATTRIBUTE_BEAN_TYPE.)
   */
  private LoadBean getBean(IXmdBeanDetail beanDetail, DataBean bean)
  {
    // Make sure this attribute is a bean attribute.
    if (beanDetail.getAttrType() != IXmdBase.ATTR_TYPE_LOADBEAN)
    {
      // Only embedded bean attributes (type 3) hold a LoadBean.
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBean",
                         "XML_EMBEDDED_BEAN_NOT_LOAD_BEAN",
                         new String[]{beanDetail.getAttrName()});
    }

    if ( (beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_GET) == 0)
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBean",
                         "XML_RESPONSE_NOT_GET",
                         new String[]{beanDetail.getAttrName()});
    }

    try
    {
      if ((beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_ATTRIBUTE) == 0)
      {
        return (LoadBean)getBeanProperty(beanDetail, bean);
      }
      else
      {
        return (LoadBean) ( (LoadBeanImpl)bean).getAttribute(beanDetail.getAttrName());
      }
    }
    catch (Exception e)
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBO",
                         "XML_BEAN_EXCEPTION",
                         new String[]{beanDetail.getHeader().getBeanClass(),
                         CboError.getStackTraceAsString(e)});
    }
  }

  /** This procedure will find the Get method in the bean's class hierarchy
   *  and return the value of the attribute specified.
   */
  private Object getBeanProperty(IXmdBeanDetail attrDetail, DataBean bean)
  {
    Class beanClass = bean.getClass();

    Method getMethod = null;
    // The attribute name is appended exactly as stored, so its capitalisation must match the
    // getter: "Title" finds getTitle, "title" does not.
    String methodName = "get" + attrDetail.getAttrName();

    // Iterate through classes and see if it matches the given string
    try
    {
      while (true)
      {
        if (getMethod != null || beanClass == null)
        {
          break;
        }
        try
        {
          // getDeclaredMethod sees only methods declared on this exact class, which is why the
          // loop climbs to superclasses. The null parameter list asks for a no-argument getter.
          getMethod = beanClass.getDeclaredMethod(methodName, null);
        }
        catch (NoSuchMethodException e)
        {
          Class nextClass = beanClass.getSuperclass();

          // The walk stops when the hierarchy runs out, or when a class reports itself as its own
          // superclass.
          if(nextClass == null || nextClass.getName().compareTo(beanClass.getName()) == 0)
          {
            throw new CboError(bean.getSession(),
                               "KXngRequest::getBeanProperty",
                               "XML_PROPERTY_METHOD_NOT_FOUND",
                               new String[]{methodName});
          }

          beanClass = nextClass;
          continue;
        }
        break;
      }
      return getMethod.invoke(bean, null);
    }
    catch (Exception e)
    {
      // Every exception from the lookup or the call ends up here, including the
      // XML_PROPERTY_METHOD_NOT_FOUND raised above and any exception thrown by the getter itself.
      // All of them surface under this one error code and source.
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBeanProperty",
                         "XML_PROPERTY_METHOD_NOT_FOUND",
                         new String[]{methodName});
    }
  }

  /** This procedure will get the Clfy ID for the bean.  The primary key
   *  attribute is the one with the KEY_FIELD flag; its value is used directly
   *  if its DB field is objid, otherwise the Generic bo is queried for the
   *  row matching the value in the attribute's DB field.
   */

  private String getClfyid(IXmdBeanHeader beanHeader, DataBean bean)
  {
    // The first bean detail with flag 0x10 is the primary key; later ones are ignored.
    IXmdBeanDetail beanDetail = beanHeader.getFirstDetail();

    // find the bean detail for the primary key field
    while (beanDetail != null)
    {
      if ((beanDetail.getFlags() & IXmdBase.XMD_BDFLAG_PRIMARY) != 0)
      {
        break;
      }
      beanDetail = beanDetail.getNextSibling();
    }
    // Entity beans (type 2) must have a key with a non-empty value. For other beans, a missing key
    // or value just gives no id.
    if (beanDetail == null && beanHeader.getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN)
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::getClfyid",
                         "XML_NO_PRIMARY_KEY_PROPERTY",
                         new String[]{beanHeader.getBeanClass()});
    }

    if (beanDetail == null)
    {
      return null;
    }

    Object beanValue;
    if((beanDetail.getAttrAccess() & IXmdBase.ATTR_ACCESS_ATTRIBUTE) == 0)
    {
      beanValue = getBeanProperty(beanDetail, bean);
    }
    else
    {
       beanValue = ((LoadBeanImpl)bean).getAttribute(beanDetail.getAttrName());
    }

    if (beanValue == null && beanHeader.getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN)
    {
      throw new CboError(bean.getSession(), "KXngResponse::getBeanObjid",
                         "XML_NULL_PRIMARY_KEY_VALUE",
                         new String[]{beanDetail.getAttrName()});
    }

    if (beanValue == null)
    {
      return null;
    }

    String key = beanValue.toString();

    if (key.length() == 0 && beanHeader.getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN)
    {
      throw new CboError(bean.getSession(), "KXngResponse::getBeanObjid",
                         "XML_NULL_PRIMARY_KEY_VALUE",
                         new String[]{beanDetail.getAttrName()});
    }

    String objid;

    // some metadata error checking
    if (beanDetail.getDbFieldName().length() == 0 ||
        beanDetail.getAttrDbObjectName().length() == 0)
    {
      throw new CboError(bean.getSession(),
                         "KXngResponse::getBeanObjid",
                         "XML_PRIMARY_METADATA_ERROR",
                         new String[]{beanDetail.getAttrName()});
    }

    // get objid either by direct access or by selection
    if (beanDetail.getDbFieldName().compareTo("objid") != 0)
    {
      // When the key is not the objid itself, the row is found by querying the key's DB object for
      // the key value.
      FormContext form = bean.getSession().createFormContext();

      try
      {
        Generic bo = (Generic)form.createBO("com.dalvatec.cbo.Generic");

        bo.setDBObjectName(beanDetail.getAttrDbObjectName());
        bo.setFilter(beanDetail.getDbFieldName() + "=" +
                     bean.getSession().toSQLString(key, 0, 5));
        bo.query();

        // Entity beans need exactly one match; other beans take the id of whatever row the query
        // left current.
        if (bo.getCount() != 1 && beanHeader.getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN)
        {
          throw new CboError(bean.getSession(),
                             "KXngResponse::getBeanObjid",
                             "XML_PRIMARY_KEY_NOT_UNIQUE",
                             new String[]{beanDetail.getAttrName()});
        }
        objid = bo.getId();
      }
      finally
      {
        form.release();
      }
    }
    else
    {
      // The key already is the objid.
      objid = key;
    }

    // An empty objid gives no id.
    if (objid.length() == 0)
    {
      return null;
    }
    // Example: DB object "order" and objid "42" give "order:42".
    return new String(beanDetail.getAttrDbObjectName() + ":" + objid);
  }

  /**
     * Set an element's text from the bo field named by the schema detail.
     * The text is a string representation of the field in the bo.
     * @param session the CBO session.
     * @param bo the bo containing the field whose string value we want
     * @param element gets assigned the field value string
     * @param schDet the schema detail naming the field
     * @return false if the field is empty, true otherwise
     */
  private boolean setElementText(Session session, Base bo, Element element, IXmdSchemaDetail schDet)
  {
    Object fieldValue;
    String fieldName = schDet.getFieldName();
    boolean bExists;

    // An empty field leaves the element untouched and returns false, which makes the caller drop
    // it.
    bExists = !bo.getFields().getItem(fieldName).isEmpty();
    if (bExists)
    {
      fieldValue = bo.toString(fieldName);
      if (fieldValue != null)
      {
        if ( (schDet.getFlags() & IXmdBase.XMD_SDFLAG_CURRENCY) != 0)
        {
          // currency field: look up the display currency once and cache it
          if(m_strCurrency == null)
          {
            String strISO = "Currency.ISOCode";
            String strCurr = bo.getCurrencyForDisplay();
            // The display currency must be stored in the session before the symbol and ISO code
            // are read from it.
            session.setItem("Currency.CurrencyForDisplay", strCurr);
            try
            {
              // m_strSymbol is assigned only here; convertDecToString uses it to strip the symbol
              // from type 7 values.
              m_strSymbol = (String)session.getItem("Currency.Symbol");
              m_strCurrency = (String)session.getItem(strISO);
            }
            catch (Exception t)
            {
              // all else fails. return blank CURRENCY
              m_strCurrency = "";
            }
          }
          element.setAttribute("Currency", m_strCurrency);
        }

        // serialize date
        int type = bo.getFields().getItem(fieldName).getType();
        // Type 6 holds a date value as a GregorianCalendar.
        if (type == 6)
        {
          GregorianCalendar cal = (GregorianCalendar)(bo.getFields().getItem(fieldName).getValue());
          element.setText(convertCalendarToString(session, cal));
        }
        else if (type == 8 || type == 4 || type == 7 || type == 3)
        {
          // Types 8, 4, 7 and 3 are numeric. The type is passed on so type 7 gets its currency
          // symbol stripped.
          String strDecVal = convertDecToString(session, fieldValue, type);
          element.setText(strDecVal);
        }
        else
        {
          // Other types keep the BO's string form.
          element.setText( (String) fieldValue);
        }
      }
    }

    return bExists;
  }

  /** This will scan the bean details of the bean header until it
   *  finds the appropriate attributeName.
   */
  public IXmdBeanDetail findBeanDetailByAttr(IXmdBeanHeader beanHeader,
                                              String attr,
                                              Session cboSession)
  {
    // Names compare case-sensitively. When none match, XML_ATTR_NOT_FOUND is thrown, so null is
    // never returned.
    IXmdBeanDetail beanDetail = beanHeader.getFirstDetail();

    while (beanDetail != null)
    {
      if (attr.compareTo(beanDetail.getAttrName()) == 0)
      {
        return beanDetail; // return this attribute body
      }
      beanDetail = beanDetail.getNextSibling();
    }
    if(beanDetail == null)
    {
      throw new CboError(cboSession,
                         "KXngResponse::getAttrPathBean",
                         "XML_ATTR_NOT_FOUND", new String[]{
                         attr, beanHeader.getBeanClass()});
    }

    // should never really get here.
    return beanDetail;
  }

  private String convertCalendarToString(Session session, Calendar calField)
  {
    // The cast requires a GregorianCalendar; any other Calendar subclass throws
    // ClassCastException.
    GregorianCalendar cal = (GregorianCalendar) calField;
    // Calendar is a Java.util Object
    cal = (GregorianCalendar)session.convertTimeZone("local", cal, "gmt");
    // java.sql.Date and Time render as yyyy-mm-dd and hh:mm:ss using the JVM default time zone.
    // The result looks like "2001-03-05T14:07:09", with no milliseconds and no zone suffix.
    Date datec = new Date(cal.getTime().getTime());
    Time time = new Time(cal.getTime().getTime());
    return datec.toString() + "T" + time.toString();
  }

  private String convertDecToString(Session session, Object fieldValue, int type)
  {
    String strDecVal = fieldValue.toString();

    // Only type 7 values carry a currency symbol. A leading symbol is cut off ("$12.50" becomes
    // "12.50"), and a symbol found later truncates the text at it ("12.50$" becomes "12.50").
    if(type == 7 && m_strSymbol != null)
    {
      // strip the currency symbol
      int nIndex = strDecVal.indexOf(m_strSymbol);
      if(nIndex != -1)
      {
        if(nIndex == 0)
        {
          strDecVal = strDecVal.substring(m_strSymbol.length());
        }
        else
        {
          strDecVal = strDecVal.substring(0, nIndex);
        }
      }
    }

    strDecVal = session.toNumberString(strDecVal, -1, true, false);

    // use '.' as the decimal separator
    strDecVal = strDecVal.replace(',', '.');
    return strDecVal;
  }
}
