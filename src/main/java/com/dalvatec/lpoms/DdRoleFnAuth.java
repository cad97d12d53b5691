/*
 * Describes one function authorization granted to a role: a permission on a privilege class, tied
 * to an authorization path and its domain, for a team, user or global role. The filter builders
 * join the path's modifiers and base path, and for user roles the user role path, into delimited
 * strings, while the domain getters reach DdAuthDomain through getDdAuthPath. That method returns
 * the path given to the constructor or, when the transient reference is absent as after
 * deserialization, looks it up again by the stored domain and path objids. Most role-specific
 * getters return null or an empty string when the role type does not match.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.Serializable;
import java.util.ArrayList;

public class DdRoleFnAuth implements Serializable {
    /**
     * The three role type codes compared against m_nRoleType throughout this class.
     */
    static final int ROLETYPE_TEAM   = 0;
    static final int ROLETYPE_USER   = 1;
    static final int ROLETYPE_GLOBAL = 2;
    
    /**
     * The authorization counts as stable only for a non-user role with an empty expression; a team
     * role with expression "" is stable, a user role never is. authPath must be non-null because
     * its objids are read at once.
     */
    public DdRoleFnAuth(String strExpr, String strUsrRolePath,
                        String strUsrRoleName, String strTeamRoleHgbstElmObjid,
                        String strPrivClassObjid, int nPermission, int nRoleType, 
                        boolean bAppendObjid, DdAuthPath authPath) {
        m_strExpr = strExpr;
        m_strUsrRolePath = strUsrRolePath;
        m_strUsrRoleName = strUsrRoleName;
        m_strTeamRoleHgbstElmObjid = strTeamRoleHgbstElmObjid;
        m_strPrivClassObjid = strPrivClassObjid;
        m_nPermission = nPermission;
        m_nRoleType = nRoleType;
        m_bAppendObjid = bAppendObjid;
        m_bIsStable = true;
        if (nRoleType == DdRoleFnAuth.ROLETYPE_USER 
            || !UtlMisc.isEmpty(m_strExpr))
            m_bIsStable = false;
        
        m_strAuthPathObjid = authPath.getObjid();
        m_strAuthDomainObjid = authPath.getAuthDomainObjid();
        m_AuthPath = authPath;
    }
    
    /**
     * Leaves role type 0, equal to ROLETYPE_TEAM, empty objids and no auth path, so getDdAuthPath
     * on such an object throws.
     */
    DdRoleFnAuth() {
    }
    
    public int getRoleType() {
        return m_nRoleType;
    }

    public  int getPermission() {
        return m_nPermission;
    }

    public String getPrivClassObjid() {
        return m_strPrivClassObjid;
    }
    
    public String getExpression() {
        return m_strExpr;
    }
    
    public boolean isStable() {
        return m_bIsStable;
    }
    
    // Methods to get strings required for authentication
    public String getUsrRolePath() {
        return m_strUsrRolePath;
    }

    public String getUsrRoleName() {
        return m_strUsrRoleName;
    }
    
    public String getTeamRoleHgbstElmObjid() {
        return m_strTeamRoleHgbstElmObjid;
    }

    public String getAuthPathObjid() {
        return m_strAuthPathObjid;
    }

    public String getAuthDomainObjid() {
        return m_strAuthDomainObjid;
    }

    public boolean isAppendObjid() {
        return m_bAppendObjid;
    }

    /**
     * Returns ';;'-joined entries: one per modifier of the auth path, each starting with
     * strPrefix, then a final entry of the prefix joined with ':' to the base auth path. Global
     * roles get an empty buffer.
     */
    public StringBuffer getBaseFilterString(
        DataDictionary dict, String strPrefix
    ) {
        StringBuffer strFilterRelated = new StringBuffer();
        
        // Skip if the Permission Level is on the global domain. 
        if (m_nRoleType == DdRoleFnAuth.ROLETYPE_GLOBAL)
            return strFilterRelated;

        boolean bNotEmpty = !UtlMisc.isEmpty(strPrefix);
        ArrayList strArray = getModifierArray(dict);
        int nCount = strArray.size();
        if (nCount > 0) {
            for (int i = 0; i < nCount; i ++) {
                StringBuffer strLocalFR = new StringBuffer();
                if (bNotEmpty)
                    strLocalFR.append(strPrefix);
                
                String strModifier = (String)strArray.get(i);
                // The delimiter placed between prefix and modifier depends on whether the modifier
                // itself contains ':'.
                int nIndx = strModifier.indexOf(":");
                if (nIndx < 0) {
                    UtlMisc.appendWithDelimiter(strLocalFR, strModifier, ";");
                } else {
                    UtlMisc.appendWithDelimiter(strLocalFR, strModifier, ":");
                }
                UtlMisc.appendWithDelimiter(strFilterRelated, strLocalFR.toString(), ";;");
            }
        }
        
        // This entry starts from strPrefix directly, so a null prefix throws here while an empty
        // one is accepted.
        StringBuffer strMainAuthPath = new StringBuffer(strPrefix);
        UtlMisc.appendWithDelimiter(strMainAuthPath, getBaseAuthPath(dict), ":");
        UtlMisc.appendWithDelimiter(strFilterRelated,  strMainAuthPath.toString(), ";;");
        return strFilterRelated;
    }

    /**
     * Non-user roles get an empty buffer. For user roles the base filter is extended with the user
     * role path and then ended either by 'objid=' joined with ';' or by a bare '='; an empty role
     * path throws.
     */
    public StringBuffer getUserRoleFilterString(
        DataDictionary dict, String strPrefix) {
        StringBuffer strFilterRelated = new StringBuffer();
        
        // Check if we're not dealing with a User Level Role 
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_USER)
            return strFilterRelated;
        
        if (UtlMisc.isEmpty(m_strUsrRolePath))
            throw new CboError(145754578,
                    "DdRoleFnAuth.getUserRoleFilterString", 
            new String[] { "Invalid User Role Path" });
        
        strFilterRelated = getBaseFilterString(dict, strPrefix);
        UtlMisc.appendWithDelimiter(strFilterRelated, m_strUsrRolePath, ":");
        if (m_bAppendObjid) {
            UtlMisc.appendWithDelimiter(
                strFilterRelated, "objid=", ";");
        } else {
            // Without the objid suffix the path itself must contain ';', and '=' follows the path
            // directly.
            char ch = ';';
            if (m_strUsrRolePath.lastIndexOf(ch) == -1)
                throw new CboError(145754578,
                        "DdRoleFnAuth.getUserRoleFilterString", 
                new String[] { "Invalid User Role Path" });
            strFilterRelated.append("="); 
        }
        
        return strFilterRelated;
    }
    
    public String getAuthPathString(DataDictionary dict) {
        return getDdAuthPath(dict).getAuthPath();
    }
    
    /**
     * Team roles only, other types get null; a resolved path without a domain throws instead of
     * returning null. The next three getters follow the same pattern.
     */
    public String getDomainObjRoleTblName(DataDictionary dict) {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return null;
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();
        
        if (authDomain == null)
            throw new CboError(145754578,
                    "DdRoleFnAuth.getDomainObjRoleTblName",
            new String[] { "authDomain is null" });

        return authDomain.getRoleTblName();
    }

    public String getDomainObj2RoleTblPath(DataDictionary dict) {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return null;
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();

        if (authDomain == null)
            throw new CboError(145754578,
                    "DdRoleFnAuth.getDomainObj2RoleTblPath",
            new String[] { "authDomain is null" });
        

        return authDomain.getDomainObj2RoleTblPath();
    }

    public String getDomainObjRoleTbl2HgbstElmPath(DataDictionary dict) {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return null;
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();

        if (authDomain == null)
            throw new CboError(145754578,
            "DdRoleFnAuth::GetDomainObjRoleTbl2HgbstElmPath",
            new String[] { "authDomain is null" });

        return authDomain.getRoleTbl2HgbstElmPath();
    }

    public String getDomainObjRoleTbl2UserPath(DataDictionary dict) {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return null;
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();

        if (authDomain == null)
            throw new CboError(145754578,
                    "DdRoleFnAuth.getDomainObjRoleTbl2UserPath",
            new String[] { "authDomain is null" });
        
        return authDomain.getRoleTbl2UserPath();
    }

    /**
     * No role-type check is made here, so user and global roles also get the focus type.
     */
    public String getDomainObjFocusType(DataDictionary dict) {
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();

        if (authDomain == null)
            throw new CboError(145754578,
                    "DdRoleFnAuth.getDomainObjFocusType",
            new String[] { "authDomain is null" });

        return authDomain.getFocusType();
    }
        
    /**
     * For user roles the domain-to-user path is the stored user role path itself.
     */
    public String getDomainObj2UserPath() {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_USER)
            return null;
        
        return m_strUsrRolePath;
    }

    public String getTeamRoleObjid() {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return null;

        return m_strTeamRoleHgbstElmObjid;
    }

    public String getUserRoleName() {
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_USER)
            return null;
        
        return m_strUsrRoleName;
    }
    
    /**
     * The strName argument is overwritten at once, so the result depends only on the dictionary.
     * For a team role it searches the user choice list named by the domain and returns the ref id
     * of the first choice whose id matches the stored element objid, or an empty string.
     */
    public String getTeamRoleName(String strName, DataDictionary dict) 
    {
        strName = "";
        if (m_nRoleType != DdRoleFnAuth.ROLETYPE_TEAM)
            return strName;
            
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();
        
        if (authDomain != null) {
            String strHgbstLstRefId = authDomain.getUserChoiceLstRefId();
            DdChoiceList list = dict.findUserChoiceList(0,  strHgbstLstRefId, 32, 1);
            if (list != null)  // if list exist
            {
                int nCount = list.getCount();
                for (int i = 0; i < nCount; i ++) {
                    DdChoice choice = list.getChoice(i);
                    if (choice != null) {
                        // The id is compared as a decimal string, so id 42 matches "42" but not
                        // "042".
                        String strObjid = "" + choice.getId();
                        if (strObjid.compareTo(m_strTeamRoleHgbstElmObjid) == 0) {
                            strName = choice.getRefId();
                            break;
                        }  // end if ObjId is equal...
                    }  // end if choice != null
                }  // end for each element on the list
            }  // if list exist
        }  // if authDomain != null
        return strName;        
    }

    public ArrayList getModifierArray(DataDictionary dict) {
        return getDdAuthPath(dict).getModifierArray();
    }

    public String getBaseAuthPath(DataDictionary dict) {
        return getDdAuthPath(dict).getBaseAuthPath();        
    }

    public void setBasePathAndModifiers(DataDictionary dict, 
                                        String strBaseAuthPath, ArrayList strModifierArray) {
        getDdAuthPath(dict).setBasePathAndModifiers(strBaseAuthPath,strModifierArray);        
    }

    public boolean isExpansionRequired(DataDictionary dict) {
        return getDdAuthPath(dict).isExpansionRequired();
    }

    /**
     * Resolves lazily and caches the result in the transient field. Throws CboError when either
     * stored objid is empty or the domain has no path with that objid.
     */
    public DdAuthPath getDdAuthPath(DataDictionary dict) {
        if (m_AuthPath == null) {
            if (UtlMisc.isEmpty(m_strAuthDomainObjid) ||
                UtlMisc.isEmpty(m_strAuthPathObjid))
                throw new CboError(145754578,
                "DdRoleFnAuth.getDdAuthPath",
                 new String[] { "Unable to retrieve authDomain" });
            DdAuthCompnt authCompnt = dict.getAuthCompnt();
            DdAuthDomain authDomain = authCompnt.findAuthDomain(m_strAuthDomainObjid);
            m_AuthPath = authDomain.findAuthPath(m_strAuthPathObjid);
            if (m_AuthPath == null)
                throw new CboError(145754578,
                    "DdRoleFnAuth.getDdAuthPath",
                    new String[] { "Unable to retrieve authDomain" });
        }
        return m_AuthPath;
    }
    
    
    /**
     * Like getDomainObjFocusType, no role-type check is made.
     */
    public int getNumRolesInDomainObjTeam(DataDictionary dict) {
        DdAuthDomain authDomain = getDdAuthPath(dict).getDdAuthDomain();
        
        if (authDomain == null)
            throw new CboError(145754578,
                    "DdRoleFnAuth.getNumRolesInDomainObjTeam",
            new String[] { "authDomain is null" });

        return authDomain.getNumRolesInLst();
    }
    
    // Members that store information required by the authentication mechanism
    private String m_strExpr = "";
    private String m_strUsrRolePath = "";
    private String m_strUsrRoleName = "";
    private String m_strTeamRoleHgbstElmObjid = "";
    private String m_strPrivClassObjid = "";
    private int    m_nPermission;
    private String m_strAuthPathObjid = "";
    private String m_strAuthDomainObjid = "";
    private int    m_nRoleType;
    private boolean m_bIsStable;
    private boolean m_bAppendObjid;
    /**
     * Not serialized; getDdAuthPath rebuilds it from m_strAuthDomainObjid and m_strAuthPathObjid.
     */
    transient DdAuthPath m_AuthPath;
}
