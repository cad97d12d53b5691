/*
 * Turns an XML request into calls on a data bean, using schema metadata to map each child
 * element's tag to a bean setter found by reflection. process dispatches on the bean type: a load
 * bean gets its properties set, then init and retrieve; a save bean first has embedded child
 * requests run through a fresh KXngEngine, may return an existing object's ClfyId early, and
 * otherwise gets properties set, then init and exec. processEmbeds fills m_EmbeddObjids and
 * setBeanProperties reads it, so embeds must run before properties are set. Cdo and CdoCol
 * attributes are built recursively from nested elements by processCdo and processCdoCol.
 */
package com.dalvatec.xmlengine;

import mellano.core.jdom.Document;
import mellano.core.jdom.Element;
import mellano.core.util.ConvertType;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.webframework.DataBean;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.webframework.SaveBeanImpl;
import com.dalvatec.xmlmetadata.IXmdBase;
import com.dalvatec.xmlmetadata.IXmdBeanDetail;
import com.dalvatec.xmlmetadata.IXmdSchemaDetail;
import com.dalvatec.xmlmetadata.IXmdSchemaHeader;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;
import com.dalvatec.xmlmetadata.XmdBase;
import com.dalvatec.xmlmetadata.XmdBeanDetail;
import com.dalvatec.xmlmetadata.XmdSchemaDetail;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Instance state (embedded responses, embedded objids) is only ever added to and never cleared, so
 * it accumulates over every process call on the same instance.
 */
public class KXngRequest {

	/**
	 * Metadata service used both to map a partner's ExternId to a ClfyId and to split a ClfyId
	 * into a two-element array, where index 0 is compared to an attribute's db object name and
	 * index 1 is used as the objid.
	 */
	private IXmdSvcMgr m_metadata;
	/**
	 * Stays null until the first embedded request; then holds a clone of each embedded response
	 * root in the order the embeds were met, and getEmbeddedList returns it as is, null included.
	 */
	private List m_EmbeddedRespList = null;
	public List getEmbeddedList(){
		return m_EmbeddedRespList;
	}
	/**
	 * Creates the top-level Cdo and CdoCol values built in setBeanProperties; nested ones come
	 * from the parent Cdo instead.
	 */
	private CdoManager m_CdoMgr;
	public KXngRequest(IXmdSvcMgr svcMgr) {
		m_metadata = svcMgr;
		// The manager is given empty XML before use so it starts with no content.
		m_CdoMgr = new CdoManager();
		m_CdoMgr.setXML("");
	}
	/**
	 * Names of the lookup child elements and attributes in the request, plus the key of the
	 * partner id in the header properties.
	 */
	final static public String EXTERNID = "ExternId";
	final static public String CLFYID = "ClfyId";
	final static public String PARTNERID = "PartnerId";
	final static public String FILTER = "Filter";
	/**
	 * Returns a ClfyId only for a create save whose ExternId already maps to an object; every
	 * other successful path returns null. Types 2 and 3 share processSaveBean and differ only in
	 * the create flag; any other type raises XML_JUST_PLAIN_BAD_METADATA.
	 */
	public String process(DataBean bean, IXmdSchemaHeader schemaHeader , Document domRequest, Hashtable headerProps) {
	    String strClfyId = null;
		// bean type: 1 = load bean, 2 = save bean (create), 3 = save bean
		switch(schemaHeader.getBeanHeader().getBeanType()) {
		case 1:
			processLoadBean(domRequest.getRootElement(),schemaHeader, bean, headerProps);
			break;
		case 2:
			strClfyId = processSaveBean(domRequest.getRootElement(), schemaHeader, bean, headerProps, true);
			break;
		case 3:
			strClfyId = processSaveBean(domRequest.getRootElement(),schemaHeader, bean, headerProps, false);
			break;
		default:
			throw new CboError(bean.getSession(), "KXngRequest::process", "XML_JUST_PLAIN_BAD_METADATA", new String[] {schemaHeader.getBeanHeader().getBeanClass()});
		}
		return strClfyId;
	}
	/**
	 * The bean must be a LoadBeanImpl or the cast fails. Properties are set before init, so init
	 * and retrieve see the request values. A CboError from init or retrieve is rethrown with its
	 * number kept and a new location; any other exception becomes XML_BEAN_EXCEPTION naming the
	 * bean class.
	 */
	private void processLoadBean(Element request, IXmdSchemaHeader header, DataBean bean, Hashtable headerProps) {
		// The factory is built from the bean's own session and handed both to the bean and to
		// init.
		BeanFactory factory = new BeanFactory(bean.getSession());
		LoadBeanImpl lb = (LoadBeanImpl) bean;
		lb.setSession(bean.getSession());
		lb.setBeanFactory(factory);
		setBeanProperties(request, bean,header, headerProps);
		try {
			lb.init(factory);
		}catch(CboError e) {
			throw new CboError("KXngRequest::LoadBean.init", e.getNumber(),CboError.getStackTraceAsString(e));
		} catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::LoadBean.Init", "XML_BEAN_EXCEPTION", new String[] {header.getBeanHeader().getBeanClass(),e.toString() + CboError.getStackTraceAsString(e)});
		}
		try {
			lb.retrieve();
		} catch(CboError e) {
			throw new CboError("KXngRequest::LoadBean.retrieve", e.getNumber(),CboError.getStackTraceAsString(e));
		}catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::LoadBean.retrieve", "XML_BEAN_EXCEPTION", new String[] {header.getBeanHeader().getBeanClass(), CboError.getStackTraceAsString(e)});
		}
		return;
	}
	// Savebean methods
	private String processSaveBean(Element request, IXmdSchemaHeader header, DataBean bean, Hashtable headerProps, boolean bCreate) {
        // Embedded requests run first, even if the ExternId check below then returns early, so
        // their objects are created and their responses recorded in either case.
        processEmbeds(request,bean, header, headerProps);

        if (bCreate == true)
        {
            // if the save bean if for create then check for the ExternId for an Existing Object
            // if so then return the Existing Object's ClfyId
            String strExtId = request.getAttributeValue(KXngRequest.EXTERNID);

            // A missing or empty ExternId skips the lookup, and a lookup that returns null means
            // no existing object, so both fall through to normal creation.
            if (strExtId != null && strExtId.length() > 0)
            {
                String strClfyId = m_metadata.lookupClfyId((String)headerProps.get(KXngRequest.PARTNERID), strExtId);

                if (strClfyId != null)
                    return strClfyId;
            }
        }
        // let the object continue with creation
            
		setBeanProperties(request, bean, header, headerProps);
		// Same setup order as the load path: properties, session, factory, then init and exec,
		// each wrapped so failures surface as CboError.
		BeanFactory factory = new BeanFactory(bean.getSession());
		SaveBeanImpl sb = (SaveBeanImpl)bean;
		sb.setSession(bean.getSession());
		sb.setBeanFactory(factory);
		try {
			sb.init(factory);
		}catch(CboError e) {
			throw new CboError("KXngRequest::SaveBean.Init",e.getNumber(),e.getCompleteInfo());
		} catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::SaveBean.Init", "XML_BEAN_EXCEPTION", new String[] {header.getBeanHeader().getBeanClass(),e.toString() + CboError.getStackTraceAsString(e)});
		}
		try {
			sb.exec();
		}
		catch(CboError e) {
			throw new CboError("KXngRequest::SaveBean.exec",e.getNumber(),CboError.getStackTraceAsString(e));
		} catch(Exception e) {
			throw new CboError(bean.getSession(),"KXngRequest::SaveBean.exec", "XML_BEAN_EXCEPTION", new String[] {header.getBeanHeader().getBeanClass(),e.toString() + CboError.getStackTraceAsString(e)});
		}
		// After a successful exec nothing is returned; the caller only gets a ClfyId from the
		// early return above.
		return null;
	}

	/**
	 * Maps a schema XML tag to the objid obtained from that tag's embedded request;
	 * setBeanProperties uses this objid in place of the element's own content.
	 */
	private Hashtable m_EmbeddObjids;

	/**
	 * Only attrType 1 elements with children whose first child is not ClfyId, ExternId or Filter
	 * count as embedded requests; those three names are lookups left to processLookUp. Every
	 * direct child must still match a schema detail, or XML_REQUEST_DETAIL_NOT_FOUND is thrown.
	 */
	private void processEmbeds(Element parent, DataBean bean, IXmdSchemaHeader header, Hashtable headerProps) {
		List propList = parent.getChildren();
		IXmdSchemaDetail schemaDetail;
		Element propElement;
		int nPropCount = propList.size();
		for(int i = 0; i < nPropCount; i++) { 
			propElement = (Element) propList.get(i);
			schemaDetail = findSchemaDetailByTag(propElement.getName(),header.getFirstSchemaDetail(false));
			if(schemaDetail == null) 
				throw new CboError(bean.getSession(), "KXngRequest::processEmbeds", "XML_REQUEST_DETAIL_NOT_FOUND", new String[] {propElement.getName()});
			IXmdBeanDetail	beanDetail = schemaDetail.getBeanDetail();
			int	attrType = beanDetail.getAttrType();
			if((attrType == 1) && (propElement.getChildren().size() != 0))  {
				List propChildren = propElement.getChildren();
				Element objIdElement = (Element)	propChildren.get(0);
				if(objIdElement.getName().compareTo(CLFYID) != 0  && objIdElement.getName().compareTo(EXTERNID) != 0 && objIdElement.getName().compareTo(FILTER) != 0) {
					// embedded request
					Document embedResp = processEmbeddedReq((Element)objIdElement.clone(),bean.getSession(),headerProps);
					Element	embeddedRoot = (Element) embedResp.getRootElement().clone();
					if(m_EmbeddedRespList == null)
						m_EmbeddedRespList = new ArrayList();
					if(m_EmbeddObjids == null)
						m_EmbeddObjids = new Hashtable(2);
					m_EmbeddedRespList.add(embeddedRoot);
					// The failed response is already in m_EmbeddedRespList when this aborts the
					// whole request.
					if(embeddedRoot.getAttributeValue("Status").compareTo("Fail") == 0)
						throw new CboError(bean.getSession(), "KXngRequest::setBeanProperties", "XML_EMBEDDED_CREATE_FAILED", new String[] {null});
					// An Info child, as in the shape createDuplicationErrorResp builds, marks an
					// object that already existed; its objid is then recovered by looking up the
					// embedded element's ExternId. If that lookup returns null nothing is stored,
					// and setBeanProperties later passes the element to processLookUp, which
					// rejects the first child's name with XML_SCALAR_EXPECTED.
					if(embeddedRoot.getChild("Info") != null) {
						String strExtrnId = objIdElement.getAttributeValue(KXngRequest.EXTERNID);
						if(strExtrnId == null || strExtrnId.length() <= 0)
							throw new CboError(bean.getSession(), "KXngRequest::setBeanProperties", "XML_EMBEDDED_CREATE_FAILED", new String[] {null});
						String strRespClfy = m_metadata.lookupClfyId((String)headerProps.get(PARTNERID),strExtrnId);
						if(strRespClfy != null){
							String strClfyId[] = new String[2];
							m_metadata.parseClfyId(strRespClfy, strClfyId);
							String strObjidValue = strClfyId[1];
							m_EmbeddObjids.put(schemaDetail.getXmlTag(),strObjidValue);
						}	
					}
					else {
							// For a newly created object the ClfyId comes from the response root
							// attribute, and its objid half is stored under this tag.
							String strRespClfy = embeddedRoot.getAttributeValue(CLFYID);
							if(strRespClfy != null && strRespClfy.length() > 0){
								String strClfyId[] = new String[2];
								m_metadata.parseClfyId(strRespClfy,strClfyId);
								String strObjidValue = strClfyId[1];
								m_EmbeddObjids.put(schemaDetail.getXmlTag(),strObjidValue);
							}
							else
								throw new CboError(bean.getSession(), "KXngRequest::setBeanProperties", "XML_CREATE_BEAN_NO_OBJID", new String[] {objIdElement.getName()});
					}
				
				}
			}
		}	
	}
	/**
	 * Wraps the element in a new document and runs it through a new engine with the same header
	 * properties and session.
	 */
	private Document processEmbeddedReq(Element child,Session cboSession, Hashtable headerProps){
		Document embeddedReq = new Document(child);
		Document embeddedResp = null;
		KXngEngine embeddedEngine = new KXngEngine();
		embeddedResp = embeddedEngine.processRequest(headerProps, cboSession , embeddedReq);
		return embeddedResp;
	}
	/**
	 * Precedence per child: an objid from an embedded request wins, then attrType 5 builds a Cdo,
	 * 6 a CdoCol, and 1 a scalar from the text or from a lookup; any other type raises
	 * XML_SCALAR_EXPECTED. Checking the embedded map first keeps an embedded-request element from
	 * reaching processLookUp.
	 */
	private void setBeanProperties(Element parent, DataBean bean, IXmdSchemaHeader header, Hashtable headerProps) {
		List propList;
		Element propEl;
		IXmdSchemaDetail schemaDetail;
		IXmdBeanDetail beanDetail;
		String strValue = null;

		propList = parent.getChildren();
		for(int i = 0; i < propList.size();i++) {
			propEl = (Element)propList.get(i);
			schemaDetail = findSchemaDetailByTag(propEl.getName(), header.getFirstSchemaDetail(false));
			if(schemaDetail == null) 
				throw new CboError(bean.getSession(), "KXngRequest::setBeanProperties", "XML_REQUEST_DETAIL_NOT_FOUND", new String[] {propEl.getName()});
			beanDetail = schemaDetail.getBeanDetail();
			int	attrType = beanDetail.getAttrType();
			if(m_EmbeddObjids != null && m_EmbeddObjids.containsKey(schemaDetail.getXmlTag())) {
				strValue = m_EmbeddObjids.get(schemaDetail.getXmlTag()).toString();
				setBeanProperty(bean, strValue, schemaDetail);
				continue;
			}
			else  if(attrType == 5) {
				Cdo cdoProp = m_CdoMgr.createCdo(schemaDetail.getBeanDetail().getAttrName());
				cdoProp.setDbObjectName(schemaDetail.getBeanDetail().getAttrDbObjectName());
				processCdo(bean, headerProps, propEl, schemaDetail, cdoProp);
				setBeanProperty(bean, cdoProp, schemaDetail);
			}
			else if(attrType == 6) {
				CdoCol cdoColProp = m_CdoMgr.createCdoCol(schemaDetail.getBeanDetail().getAttrName());
				cdoColProp.setDbObjectName(schemaDetail.getBeanDetail().getAttrDbObjectName());
				processCdoCol(bean, headerProps, propEl, schemaDetail, cdoColProp);
				setBeanProperty(bean, cdoColProp, schemaDetail);
			}
			else if( attrType == 1) {
				if(propEl.getChildren().size() == 0) {
					// A childless element supplies its trimmed text directly.
					strValue = propEl.getText().trim();
				}
				else {
					strValue = processLookUp(bean, beanDetail, propEl, headerProps);
				}
				setBeanProperty(bean, strValue, schemaDetail);
			}
			else
				throw new CboError(bean.getSession(), "KXngRequest::setBeanProperties","XML_SCALAR_EXPECTED", new String[] {propEl.getName()});

		}	
	}
	/**
	 * The first child decides how the objid is found: ClfyId is parsed directly, ExternId is
	 * looked up for the header's partner, and Filter runs a KXngFilter. For the first two, the db
	 * object name from the ClfyId must equal the attribute's db object name, else
	 * XML_EXTERNID_ERROR.
	 */
	private String processLookUp(DataBean bean, IXmdBeanDetail beanDet, Element el, Hashtable headerProps) {
		String strValue = new String();
		List childList = el.getChildren();
		Element objIdElement = (Element)childList.get(0);
		if(objIdElement.getName().compareTo(CLFYID) == 0) {						
			String strClfyId[] = new String[2];
			m_metadata.parseClfyId(objIdElement.getText().trim(),strClfyId);
			if(beanDet.getAttrDbObjectName().compareTo(strClfyId[0]) != 0)
				throw new CboError(bean.getSession(), "KXngRequest::processLookUp", "XML_EXTERNID_ERROR", new String[] {strClfyId[0], beanDet.getAttrDbObjectName()});
			strValue = strClfyId[1];
		}
		else if(objIdElement.getName().compareTo(EXTERNID) == 0) {
			String strClfyId[] = new String[2];
			// The PartnerId attribute is read but replaced by the header value on the next lines,
			// so only the header's partner is used in the lookup.
			String partnerId = objIdElement.getAttributeValue(PARTNERID);
			String externId = objIdElement.getText().trim();
			partnerId = (String)headerProps.get(PARTNERID);
			if(partnerId == null || externId == null)
				throw new CboError(bean.getSession(), "KXngRequest::processLookUp", "XML_EMPTY_EXTERNID", new String[] {null});
			String Id = m_metadata.lookupClfyId(partnerId,externId);
			if(Id == null)
				throw new CboError(bean.getSession(), "KXngRequest::processLookUp", "XML_LOOKUP_FAILURE", new String[] {partnerId, externId});
			m_metadata.parseClfyId(Id, strClfyId);
			if(beanDet.getAttrDbObjectName().compareTo(strClfyId[0]) != 0)
				throw new CboError(bean.getSession(), "KXngRequest::processLookUp", "XML_EXTERNID_ERROR", new String[] {strClfyId[0], beanDet.getAttrDbObjectName()});
			strValue = strClfyId[1];
		}
		//this is for filter
		else if(objIdElement.getName().compareTo(FILTER) == 0) {
			// Unlike the CDO path, the filter is built with false and only its id is used.
			KXngFilter filter = new KXngFilter(objIdElement, beanDet,false);
			filter.exec(bean.getSession());
			strValue = filter.getId();
		}
		else {
			throw new CboError(bean.getSession(), "KXngRequest::processLookUp","XML_SCALAR_EXPECTED", new String[] {objIdElement.getName()});
		}
		return strValue;
	}
	/**
	 * Each child element becomes one new Cdo added to the collection, with its schema detail
	 * looked up among the parent detail's children.
	 */
	private void processCdoCol(DataBean bean, Hashtable headerProps, Element cdoRequest, IXmdSchemaDetail parentDetail, CdoCol cdoCol) {
		Cdo cdoChild = null;
		Element child = null;
		List children = cdoRequest.getChildren();
		int childCount = children.size();
		for(int i=0; i < childCount; i++) {
			child = (Element)children.get(i);
			IXmdSchemaDetail fieldDet = findSchemaDetailByTag(child.getName(),parentDetail.getFirstChild());
			cdoChild = (Cdo)cdoCol.addNew();
			processCdo(bean, headerProps, child, fieldDet, cdoChild);
		}
	}
	/**
	 * Two modes chosen by the bean detail flags. A lookup CDO is filled either from a filter's
	 * field values or from one database row read by objid. Otherwise the CDO may be identified by
	 * an attribute, and each child element becomes a field or a nested Cdo or CdoCol. Every
	 * child-built field is marked dirty.
	 */
	private void processCdo(DataBean bean, Hashtable headerProps, Element cdoRequest, IXmdSchemaDetail parentDetail, Cdo cdo) {
        // to set the fields of the CDO during Filter this is required
		Hashtable fieldValues = new Hashtable();
		String strEx = null;
		String strClfy = null;
		XmdBeanDetail beanDet = (XmdBeanDetail)parentDetail.getBeanDetail();

		cdo.setDbObjectName(beanDet.getAttrDbObjectName());
		// flag 0x80: the CDO is resolved through a filter or lookup
		if((beanDet.getFlags() &	IXmdBase.XMD_BDFLAG_LOOKUPCDO) != 0)
		{
			// Only the first child is examined to pick between filter and lookup.
			Element child = (Element)cdoRequest.getChildren().get(0);
			if(child.getName().compareTo(KXngRequest.FILTER) == 0) {
				KXngFilter filter = new KXngFilter(child,beanDet,true);
				filter.exec(bean.getSession());
				fieldValues = filter.getFieldValues();
				Enumeration keys = fieldValues.keys();
				while(keys.hasMoreElements()) {
					String strFieldName = (String) keys.nextElement();
					String strFieldVal = (String)fieldValues.get(strFieldName);
					cdo.addField(strFieldName, strFieldVal);
				}
			}
			else {
				FormContext form = bean.getSession().createFormContext();
				Generic boGen = (Generic)form.createBO("com.dalvatec.cbo.Generic");
				try {
					// The whole CDO element is passed, so its first child picks ClfyId or
					// ExternId; Filter was handled above, and any other name throws
					// XML_SCALAR_EXPECTED.
					String strObjid = processLookUp(bean,beanDet,cdoRequest, headerProps);
					boGen.setDBObjectName(beanDet.getAttrDbObjectName());
					boGen.setDataFields(beanDet.getRequiredFields ());
					// Single quotes in the objid are doubled so the value stays inside the quoted
					// filter literal.
					boGen.setFilter("objid = \'"+(strObjid == null ? null : strObjid.replace("'", "''")) + "\'");
					boGen.query();
					// Exactly one row is required; zero rows gives XML_FILTER_NO_ROWS and more
					// than one gives XML_FILTER_MULTI_ROWS.
					if(boGen.getCount() == 1) {
						// The required fields are a comma list; empty entries from a list such as
						// "a,,b" are skipped below.
						String fields[] = splitString(beanDet.getRequiredFields(),',');
						for(int i=0; i < fields.length; i++) {
							if(fields[i].length() > 0) {
								String strValue = boGen.getFields().getItem(fields[i]).getValue().toString();
								cdo.addField(fields[i],strValue);
							}
						}
					}
					else {
						if(boGen.getCount() == 0)
							throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_FILTER_NO_ROWS", new String[] {beanDet.getAttrName()});
						if(boGen.getCount() > 1)
							throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_FILTER_MULTI_ROWS", new String[] {beanDet.getAttrName()});
					}
				}finally {
					// Released on every path, including the throws above.
					form.release();
				}
			}
				
		}
		else {
			List children = cdoRequest.getChildren();
			int childCount = children.size();
			int flags = beanDet.getFlags();
			beanDet.getHeader();
			// flag 0x100: the CDO is identified by an ExternId or ClfyId attribute
			if((flags &	0x100) != 0) {
				strEx = cdoRequest.getAttributeValue(EXTERNID);
				strClfy = cdoRequest.getAttributeValue(CLFYID);	
				// Exactly one of the two attributes is allowed: both or neither raises
				// XML_INCORRECT_LOOKUP.
				if((strEx != null && strClfy != null) || (strEx == null && strClfy == null))
					throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_INCORRECT_LOOKUP", new String[] {cdoRequest.getName()});
				String strObjid;
				if(strEx != null) {
					String strClfyArr[] = new String[2];
					String strPartnerId =  (String)headerProps.get(KXngRequest.PARTNERID);
					strClfy =	m_metadata.lookupClfyId(strPartnerId, strEx);
					if(strClfy == null)
						throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_LOOKUP_FAILURE", new String[] {strPartnerId, strEx});
					m_metadata.parseClfyId(strClfy, strClfyArr);
					if(beanDet.getAttrDbObjectName().compareTo(strClfyArr[0]) != 0)
						throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_EXTERNID_ERROR", new String[] {strClfyArr[0], beanDet.getAttrDbObjectName()});
					strObjid = strClfyArr[1];
				}
				else {
					String strClfyArr[] = new String[2];
					m_metadata.parseClfyId(strClfy, strClfyArr);
					if(beanDet.getAttrDbObjectName().compareTo(strClfyArr[0]) != 0)
						throw new CboError(bean.getSession(), "KXngRequest::processCDO", "XML_EXTERNID_ERROR", new String[] {strClfyArr[0], beanDet.getAttrDbObjectName()});
					strObjid = strClfyArr[1];
				}
				// The resolved objid is added as a field and marked dirty like the child fields
				// below.
				cdo.addField("objid", strObjid);
				cdo.setFieldDirty("objid",true);


			}
			for(int i = 0; i < childCount; i++){
				Element child = (Element)children.get(i);
				XmdSchemaDetail fieldDet = (XmdSchemaDetail)findSchemaDetailByTag(child.getName(),parentDetail.getFirstChild());
				// Fields are searched only among the parent detail's children, so a tag valid
				// elsewhere in the schema is still rejected here.
				if(fieldDet == null)
				   XmdBase.throwError(child.getName() + " Not Found in the Request Schema");
				// Only schema details with children are nested; a child with an attribute type
				// other than CDO or CDOCOL is skipped without adding a field.
				if(fieldDet.getChildCount()>0){
					if(fieldDet.getBeanDetail().getAttrType() == IXmdBase.ATTR_TYPE_CDO){
						Cdo childCDO = (Cdo)cdo.createChildCdo(child.getName());
						processCdo(bean,headerProps, child, fieldDet, childCDO);
					}
					else if(fieldDet.getBeanDetail().getAttrType() == IXmdBase.ATTR_TYPE_CDOCOL){
						CdoCol childCDO =  (CdoCol)(Object)cdo.createChildCdoCol(child.getName());
						processCdoCol(bean,headerProps, child, fieldDet, childCDO);
					}
				}
				else  {
					// The date text is converted and then rewritten as yyyy-MM-dd'T'HH:mm:ss; if
					// conversion yields null, no field is added, yet the name is still marked
					// dirty below.
					if((fieldDet).getAttrClassName().compareToIgnoreCase("java.util.Calendar") == 0) {
                        Object cal =
                            ConvertType.convert(bean.getSession(), child.getText().trim(), Calendar.class);
                        if (cal != null) {
                            SimpleDateFormat Formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss");
                            String strDate = Formatter.format(((GregorianCalendar)cal).getTime()); 
                            cdo.addField(fieldDet.getFieldName(), strDate); 
                        }                       
					}
                    else if((fieldDet).getAttrClassName().compareToIgnoreCase("float") == 0 ||
                            fieldDet.getAttrClassName().compareToIgnoreCase("double") == 0 ||
                            fieldDet.getAttrClassName().compareToIgnoreCase("java.lang.Float") == 0 ||
                            fieldDet.getAttrClassName().compareToIgnoreCase("java.lang.Double") == 0) {
						// With a comma separator, every period becomes a comma, so "12.5" becomes
						// "12,5"; any other separator leaves the text as is.
						String decSep = (String) bean.getSession().getItem("Locale.DecimalSeparator");
						if(decSep.compareTo(",") == 0){
							String fldVal = child.getText().trim().replace('.',',');
							cdo.addField(fieldDet.getFieldName(),fldVal);
						}
						else 
							cdo.addField(fieldDet.getFieldName(), child.getText().trim());
					}
					else {
						Choice choice = null;
						ChoiceList choiceList = null;
						try {
							// Without a ChoiceList attribute the raw text is stored; with one, the
							// text must equal a choice title in that list, and the choice's id is
							// stored instead.
							String strChoiceList =  child.getAttributeValue("ChoiceList");
							if(strChoiceList == null) 
								cdo.addField(fieldDet.getFieldName(), child.getText().trim());
							else {
								FormContext form = bean.getSession().createFormContext();
								try {
									Generic bo  = (Generic)form.createBO("com.dalvatec.cbo.Generic");
									bo.setDBObjectName(beanDet.getAttrDbObjectName());
									choiceList = bo.getFields().getItem(fieldDet.getFieldName()).getChoiceListByName(strChoiceList);
								}catch(CboError e) {
									throw e;
								}catch(Exception e) {
									throw new CboError(bean.getSession(), "KXngRequest::processCDO","XML_CHOICELIST_NOT_FOUND", new String[] {strChoiceList + "\n" + CboError.getStackTraceAsString(e)});
								}finally {
									form.release();
								}
    							if(choiceList == null)
									throw new CboError(bean.getSession(), "KXngRequest::processCDO","XML_CHOICELIST_NOT_FOUND", new String[] {strChoiceList });
								// Choice lists are indexed from 1; on a match j is pushed past the
								// count to end the loop with choice kept, otherwise choice is
								// reset to null each round.
								for(int j=1; j <= choiceList.getCount(); j ++) {
									choice = choiceList.getItem(j);
									if(choice.getTitle().compareTo(child.getText().trim()) != 0)
										choice = null;
									else 
										j = choiceList.getCount() + 1;
								}
								if(choice == null) {
									if(form != null)form.release();
									throw new CboError(bean.getSession(), "KXngRequest::processCDO","XML_CHOICE_NOT_FOUND",new String[] {child.getText().trim()});
								}	
								cdo.addField(fieldDet.getFieldName(), choice.getId());
								if(form != null) form.release();
							}
						}finally {
							if(choiceList != null)
								choiceList.release();
						}
					}	
					// Every scalar field is marked dirty, choice ids and converted dates included.
					cdo.setFieldDirty(fieldDet.getFieldName(),true);
				}
			}
		}
	}
	/**
	 * The setter name is "set" plus the attribute name, for example attribute Title of class
	 * java.lang.String finds setTitle(String). The four primitive names map to primitive classes
	 * and anything else is loaded by name, so "java.lang.Integer" needs a setter taking Integer.
	 * Declared methods are searched from the bean's class up its superclasses.
	 */
	private Method getBeanMethod(IXmdBeanDetail beanDetail, DataBean bean) {
	 	Method	setMethod = null;
		String methodName = "set";
		methodName = methodName + beanDetail.getAttrName();
		Class beanClass;
		Class paraTypes[] = new Class[1];
		Class nextClass;
		 beanClass = bean.getClass();
		try {
			if(beanDetail.getAttrClassName().compareTo("int") == 0)
				paraTypes[0] = int.class;
			else if(beanDetail.getAttrClassName().compareTo("boolean") == 0)
				paraTypes[0] = boolean.class;
			else if(beanDetail.getAttrClassName().compareTo("double") == 0)
				paraTypes[0] = double.class;
			else if(beanDetail.getAttrClassName().compareTo("float") == 0)
				paraTypes[0] = float.class;
			else
				paraTypes[0] = Class.forName(beanDetail.getAttrClassName());
			while(setMethod == null && beanClass != null) {
				try {
					setMethod = beanClass.getDeclaredMethod(methodName, paraTypes);
					break;
				}
				catch(NoSuchMethodException e) {
					nextClass = beanClass.getSuperclass();
					// The climb stops when there is no superclass or the name repeats, raising
					// XML_PROPERTY_METHOD_NOT_FOUND.
					if (nextClass != null && nextClass.getName().compareTo(beanClass.getName()) != 0)
						beanClass = nextClass; 
					else
						throw new CboError(bean.getSession(), "KXngRequest::setBeanProperty", "XML_PROPERTY_METHOD_NOT_FOUND", new String[] {methodName});
				}
			}
		}
		catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanProperty", "XML_JAVA_EXCEPTION", new String[] {CboError.getStackTraceAsString(e)});
		}
		return setMethod;

	}
	/**
	 * Passes the collection as the single argument to the setter found for this attribute.
	 */
	private void setBeanProperty(DataBean bean, CdoCol cdoProp, IXmdSchemaDetail propSchema) {
		Object operval[] = new Object[1];
		IXmdBeanDetail beanDetail;
		beanDetail = propSchema.getBeanDetail();
		Method setMethod = getBeanMethod(beanDetail,bean);
		try {
			operval[0] = cdoProp;
			setMethod.invoke(bean,operval);
		}catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanPropertyCDOCOL", "XML_BEAN_EXCEPTION", new String[] {propSchema.getSchemaHeader().getBeanHeader().getBeanClass(), CboError.getStackTraceAsString(e)});
		}
	}
	/**
	 * Same as the CdoCol overload apart from the location reported on failure.
	 */
	private void setBeanProperty(DataBean bean, Cdo cdoProp, IXmdSchemaDetail propSchema) {
		Object operval[] = new Object[1];
		IXmdBeanDetail beanDetail;
		beanDetail = propSchema.getBeanDetail();
		Method setMethod = getBeanMethod(beanDetail,bean);
		try {
			operval[0] = cdoProp;
			setMethod.invoke(bean,operval);
		}catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanPropertyCDO", "XML_BEAN_EXCEPTION", new String[] {propSchema.getSchemaHeader().getBeanHeader().getBeanClass(), CboError.getStackTraceAsString(e)});
		}

	}
	/**
	 * Converts by declared class name: String values pass untouched, others are trimmed first.
	 * Integer.valueOf("abc") raises NumberFormatException, reported as XML_TYPE_CONVERSION_ERROR;
	 * Boolean.valueOf never fails and gives false for anything but "true" in any case. Unlike CDO
	 * fields, floats get no decimal separator translation here.
	 */
	private void setBeanProperty(DataBean bean, String strValue, IXmdSchemaDetail propSchema) {
		IXmdBeanDetail	beanDetail = propSchema.getBeanDetail();
		Method setMethod = getBeanMethod(beanDetail,bean);
		Object operand[] = new Object[1];	
		try {
			if(strValue != null && beanDetail.getAttrClassName().compareTo("java.lang.String") != 0)
				strValue = strValue.trim();
			if(beanDetail.getAttrClassName().compareTo("java.lang.String") == 0) {
				operand[0] = strValue;
			}
			else if(beanDetail.getAttrClassName().compareTo("java.lang.Integer") == 0 || beanDetail.getAttrClassName().compareTo("int") == 0){
				operand[0] = Integer.valueOf(strValue);
			}
			else if(beanDetail.getAttrClassName().compareTo("java.lang.Boolean") == 0 || beanDetail.getAttrClassName().compareTo("boolean") == 0){
				operand[0] = Boolean.valueOf(strValue);
			}
			else if(beanDetail.getAttrClassName().compareTo("java.lang.Double") == 0 || beanDetail.getAttrClassName().compareTo("double") == 0){
				operand[0] = Double.valueOf(strValue);
			}
			else if(beanDetail.getAttrClassName().compareTo("java.lang.Float") == 0 || beanDetail.getAttrClassName().compareTo("float") == 0){
				operand[0] = Float.valueOf(strValue);
			}
			else if(beanDetail.getAttrClassName().compareTo("java.util.Calendar") == 0){
				// Calendar text uses the session-aware conversion, the same one the CDO path uses
				// before reformatting.
				operand[0] = ConvertType.convert(bean.getSession(), strValue,java.util.Calendar.class);
			}
			else
				throw new CboError("KXngEngine", -1, "Unrecognized bean property type");
		}catch(NumberFormatException e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanProperty", "XML_TYPE_CONVERSION_ERROR", new String[] {"set"+beanDetail.getAttrName()});
		}catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanProperty", "XML_JAVA_EXCEPTION", new String[] {CboError.getStackTraceAsString(e)});
		}
		try {
			setMethod.invoke(bean, operand);
		}catch(Exception e) {
			throw new CboError(bean.getSession(), "KXngRequest::setBeanPropertyScalar", "XML_BEAN_EXCEPTION", new String[] {propSchema.getSchemaHeader().getBeanHeader().getBeanClass(), CboError.getStackTraceAsString(e)});
		}
	}
	/**
	 * Walks the sibling chain from the given detail and returns the first exact, case-sensitive
	 * tag match, or null when none matches or the start is null.
	 */
	public IXmdSchemaDetail findSchemaDetailByTag(String tag, IXmdSchemaDetail schDetail) {
			IXmdSchemaDetail	retDetail = null;
			for(IXmdSchemaDetail  child = schDetail; child != null; child = child.getNextSibling()) {
				if(0 == child.getXmlTag().compareTo(tag)) {
					retDetail = child;
					break;
				}
			}
			return retDetail;
	}
	/**
	 * Builds a response named after the header tag plus "Resp", with Status Success and an Info
	 * child holding a Description; processEmbeds reads an Info child as a sign the object already
	 * existed.
	 */
	public  Element createDuplicationErrorResp(IXmdSchemaHeader header , String strExternid) {
		List respList = new ArrayList();
		List errChildren = new ArrayList();
		Element	response = new Element(header.getXmlTag() + "Resp");
		response.setAttribute("Status","Success");
		Element	errChild = new Element("Description");
		errChild.setText("An Object with Extern Id " + strExternid + " already exists");
		errChildren.add(0,errChild);
		Element errorInfo = new Element("Info");
		errorInfo.setContent(errChildren);
		respList.add(errorInfo);
		response.setContent(respList);
		return response;	
	}
	/**
	 * Two passes over the source: the first counts separators plus one, the second fills each
	 * piece trimmed. For example "a, b,,c" gives a count of 4 and the pieces "a", "b", "" and "c";
	 * a trailing separator adds a final empty piece, and an empty source gives one empty piece.
	 */
	static String[] splitString(String src, char cSeparator)
	{
		int nCount = 0;

		int nEnd = -1;

		do
		{
			// Starting from -1, each search begins just past the previous separator, and the final
			// miss still counts, so n separators give n plus 1 pieces.
			nEnd = src.indexOf(cSeparator, nEnd + 1);

			nCount++;
		}
		while (nEnd >= 0);

		String[] strRet = new String[nCount];

		nEnd = -1;

		nCount = 0;

		do
		{
			int nStart = nEnd + 1;

			nEnd = src.indexOf(cSeparator, nStart);

			String strTmp;

			// Adjacent separators yield an empty piece; when no separator is left, the rest of the
			// string is the last piece.
			if (nEnd == nStart)
				strTmp = "";

			else if (nEnd > nStart)
				strTmp = src.substring(nStart, nEnd);

			else
				strTmp = src.substring(nStart);

			// Each piece is trimmed, so spaces around separators never reach field names.
			strRet[nCount++] = strTmp.trim();	
		}
		while (nEnd >= 0);

		return strRet;
	}
}
