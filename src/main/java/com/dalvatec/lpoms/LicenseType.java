/*
 * Holds one license type's attributes, several of them both as a parsed value and as a string
 * (purchase count, issue and expiration dates, overdraft percent), together with two maps keyed by
 * application name and allowed function name. The class has no setters, so only code in the same
 * package fills its fields; the public getters return the fields as they are. The two list methods
 * copy just the map keys into a new ArrayList on each call. Every field starts as an empty string,
 * zero, false, an empty map or the current time.
 */
package com.dalvatec.lpoms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class LicenseType
{
	String m_strLicTypeName;
	String m_strTotalPurchasedLicense;
	int    m_nTotalPurchasedLicense;
	String m_strLicType;
	String m_strLicMode;
    String m_strCompanyName;
    String m_strDeptName;
	/**
	 * Starts at the construction time rather than null, so it reads as today until other code sets
	 * it.
	 */
	Calendar m_IssueDate;
	String m_strIssueDate;
	Calendar m_expirationDate;
    String m_strExpirationDate;
    String m_strGraceDays;
	int    m_OverdraftPercent;
    String m_strOverdraftPercent;
	String m_strDbInstanceName;
	String m_strPrimaryDbServerInfo;
	String m_strSecondaryDbServerInfo;
	String m_strTertiaryDbServerInfo;
	int    m_nAttribute;
	int    m_nDefaultLicType;
	int    m_nCheckedOutCount;
	int    m_nOverdraftExceededCount;
	boolean m_bIsNonExpired;

    /**
     * This class reads only the keys; the values are never used here.
     */
    HashMap m_strAppNameMap; // keyed by application name
    HashMap m_strAllowedFuncNameMap; 
    
    // Initialize the fields
    public LicenseType()
    {
        m_strLicTypeName = "";
        m_strTotalPurchasedLicense = "";
        m_nTotalPurchasedLicense = 0;
        m_strLicType = "";
        m_strLicMode = "";
        m_strCompanyName = "";
        m_strDeptName = "";
        m_IssueDate = Calendar.getInstance();
        m_strIssueDate = "";
        m_expirationDate = Calendar.getInstance();
        m_strExpirationDate = "";
        m_strGraceDays = "";
        m_OverdraftPercent = 0;
        m_strOverdraftPercent = "";
        m_strDbInstanceName = "";
        m_strPrimaryDbServerInfo = "";
        m_strSecondaryDbServerInfo = "";
        m_strTertiaryDbServerInfo = "";
        m_nAttribute = 0;
        m_nDefaultLicType = 0;
        m_nCheckedOutCount = 0;
        m_nOverdraftExceededCount = 0;
        m_bIsNonExpired = false;
        m_strAppNameMap = new HashMap();
        m_strAllowedFuncNameMap = new HashMap();
    }
    
	public String getLicTypeName()
	{
		return m_strLicTypeName;
	}
	
    public String getTotalPurchasedLicenseStr()
	{
		return m_strTotalPurchasedLicense;
	}
    
	/**
	 * This value is set apart from getTotalPurchasedLicenseStr; this class does not derive one
	 * from the other.
	 */
	public int getTotalPurchasedLicense()
	{
		return m_nTotalPurchasedLicense;
	}

	public String getLicType()
	{
		return m_strLicType;
	}

	public String getLicMode()
	{
		return m_strLicMode;
	}

    public String getCompanyName()
    {
        return m_strCompanyName;
    }
    
    public String getDeptName()
    {
        return m_strDeptName;
    }
    
	/**
	 * Returns the stored Calendar itself, so changing it changes this type's issue date.
	 */
	public Calendar getIssueDate()
	{
		return m_IssueDate;
	}

    public String  getStrIssueDate()
	{
        return m_strIssueDate;
	}
    
	/**
	 * Returns the stored Calendar itself, so changing it changes this type's expiration date.
	 */
	public Calendar getExpirationDate()
	{
		return m_expirationDate;
	}

    public String getStrExpirationDate()
	{
        return m_strExpirationDate;
	}

    public String getGraceDays()
	{
        return m_strGraceDays;
	}

	public int getOverdraftPercent()
	{
		return m_OverdraftPercent;
	}

    public String getStrOverdraftPercent()
	{
		return m_strOverdraftPercent;
	}

	public String getDbInstanceName()
	{
		return m_strDbInstanceName;
	}

	public String getPrimaryDbServerInfo()
	{
		return m_strPrimaryDbServerInfo;
	}

	public String getSecondaryDbServerInfo()
	{
		return m_strSecondaryDbServerInfo;
	}

	public String getTertiaryDbServerInfo()
	{
		return m_strTertiaryDbServerInfo;
	}

	public int getArribute()
	{
		return m_nAttribute;
	}

	public int getDefaultLicType()
	{
		return m_nDefaultLicType;
	}

	public int getCheckedOutCount()
	{
		return m_nCheckedOutCount;
	}

	public int getOverdraftExceededCount()
	{
		return m_nOverdraftExceededCount;
	}

	public boolean isNonExpired()
	{
		return m_bIsNonExpired;
	}    

	/**
	 * Returns the live map, so a caller's changes alter this object.
	 */
	public HashMap getAppNameMap()
	{
		return m_strAppNameMap;
	}    

	public HashMap getAllowedFuncNameMap()
	{
		return m_strAllowedFuncNameMap;
	}
    
	/**
	 * The list is a new copy on each call, so later changes to the map do not show in it.
	 */
	public ArrayList getAppNameArrayList()
	{
		return getArrayList(m_strAppNameMap);
	}    

    public ArrayList getAllowedFunctionNameArrayList()
	{
		return getArrayList(m_strAllowedFuncNameMap);
	}
    
    /**
     * Keys come out in HashMap iteration order, which is unspecified. Each key is cast to String,
     * so a key of any other type throws ClassCastException. An empty map yields an empty list.
     */
    private ArrayList getArrayList(HashMap inputMap)
    {
        ArrayList arrayList = new ArrayList();
        
		Set keySet = inputMap.keySet();

		for (Iterator itr = keySet.iterator();itr.hasNext() ;)
		{
			String strKey = (String)itr.next();     
            arrayList.add(strKey);
        }
        
        return arrayList;
    }
}
