/*
 * Wraps a native dispatch object (KJniDisp) for a tree set and forwards each operation to it by
 * numeric method id. Simple calls pack their arguments into an Object array, or pass null when
 * there are none, and read back an int, boolean or String result. Calls that yield another
 * business object go through myCreateBOFromDispatch. That method fetches a child dispatch, picks
 * the Java class to build, possibly remapped by the form's session, and constructs it
 * reflectively. The two constructors differ in where the dispatch comes from: a new KJniDisp
 * created by name, or one handed in together with its FormContext.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Constructor;

public class BoTreeSet extends Base
{
    /**
     * The method ids below begin with the same digits as this value, 4070, followed by a two-digit
     * sequence number; for example, GetTree is 407012.
     */
    static final int START_CONST                        = 4070;

    static final int CBOMETHODID_BO_TREE_SET_Clone                = 407001;
    static final int CBOMETHODID_BO_TREE_SET_AddTree              = 407002;
    static final int CBOMETHODID_BO_TREE_SET_GetNumberOfTrees     = 407003;
    static final int CBOMETHODID_BO_TREE_SET_IsEmpty              = 407004;
    static final int CBOMETHODID_BO_TREE_SET_SetEmpty             = 407005;
    static final int CBOMETHODID_BO_TREE_SET_GetDescription       = 407006;
    static final int CBOMETHODID_BO_TREE_SET_SetDescription       = 407007;
    static final int CBOMETHODID_BO_TREE_SET_GetTreeSetId         = 407008;
    static final int CBOMETHODID_BO_TREE_SET_SetTreeSetId         = 407009;
    static final int CBOMETHODID_BO_TREE_SET_GetTreeSetName       = 407010;
    static final int CBOMETHODID_BO_TREE_SET_SetTreeSetName       = 407011;
    static final int CBOMETHODID_BO_TREE_SET_GetTree              = 407012;
    static final int CBOMETHODID_BO_TREE_SET_GetTreeByKey         = 407013;
    static final int CBOMETHODID_BO_TREE_SET_Load                 = 407014;
    static final int CBOMETHODID_BO_TREE_SET_Save                 = 407015;
    static final int CBOMETHODID_BO_TREE_SET_Delete               = 407016;
    static final int CBOMETHODID_BO_TREE_SET_DeleteByKey          = 407017;
    static final int CBOMETHODID_BO_TREE_SET_SanityCheck          = 407018;

    /**
     * Creates its own dispatch by name and passes no FormContext to Base.
     */
    public BoTreeSet()
    {
        m_Disp = new KJniDisp("BoTreeSet");
    }

    /**
     * This is the signature that myCreateBOFromDispatch looks up reflectively: exactly (KJniDisp,
     * FormContext).
     */
    public BoTreeSet(KJniDisp Dispatch, FormContext form)
    {
        super(form);
        m_Disp = Dispatch;
    }

    public synchronized void release()
    {
        super.release();
    }

    public void setJavaFormContext(FormContext form)
    {
        super.setJavaFormContext(form);
    }

    /**
     * Returns a new BoTreeSet built on the dispatch that the Clone id returns, or null if that
     * call yields no dispatch.
     */
    public BoTreeSet duplicate()
    {
        return (BoTreeSet)myCreateBOFromDispatch("com.dalvatec.cbo.BoTreeSet", m_Disp, CBOMETHODID_BO_TREE_SET_Clone, null);
    }

    public void addTree(BoTree i_Tree)
    {
        Object aParms[] = new Object[1];

        // Only the tree's dispatch is passed to the native side, and the int result of the call is
        // discarded.
        aParms[0] = i_Tree.m_Disp;

        m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_AddTree, aParms);
    }

    public int getNumberOfTrees()
    {
        Object aParms[] = null;

        return m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_GetNumberOfTrees, aParms);
    }

    public boolean isEmpty()
    {
        Object aParms[] = null;

        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_IsEmpty, aParms);
    }

    public void setEmpty()
    {
        Object aParms[] = null;

        m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_SetEmpty, aParms);
    }

    public String getDescription()
    {
        Object aParms[] = null;

        return m_Disp.invokeString(CBOMETHODID_BO_TREE_SET_GetDescription, aParms);
    }

    public void setDescription(String i_Desc)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Desc;

        m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_SetDescription, aParms);
    }

    public String getId()
    {
        Object aParms[] = null;

        return m_Disp.invokeString(CBOMETHODID_BO_TREE_SET_GetTreeSetId, aParms);
    }

    public void setId(String i_Id)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Id;

        m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_SetTreeSetId, aParms);
    }

    public String getName()
    {
        Object aParms[] = null;

        return m_Disp.invokeString(CBOMETHODID_BO_TREE_SET_GetTreeSetName, aParms);
    }

    public void setName(String i_Name)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Name;

        m_Disp.invokeInt(CBOMETHODID_BO_TREE_SET_SetTreeSetName, aParms);
    }

    public BoTree getTree(int index)
    {
        Object aParms[] = new Object[1];

        // The index is boxed because the parameter array holds Objects, and it is passed as given
        // with no range check on the Java side.
        Integer i = new Integer(index);

        aParms[0] = i;

        return (BoTree)myCreateBOFromDispatch("com.dalvatec.cbo.BoTree", m_Disp, CBOMETHODID_BO_TREE_SET_GetTree, aParms);
    }

    public BoTree getTreeByKey(String i_Id)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Id;

        return (BoTree)myCreateBOFromDispatch("com.dalvatec.cbo.BoTree", m_Disp, CBOMETHODID_BO_TREE_SET_GetTreeByKey, aParms);
    }

    public boolean load(String i_Id)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Id;

        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_Load, aParms);
    }

    public boolean save()
    {
        Object aParms[] = null;

        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_Save, aParms);
    }

    public boolean removeAllTrees()
    {
        Object aParms[] = null;

        // Invokes the Delete id with no parameters, unlike deleteByKey, which sends a key under
        // DeleteByKey.
        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_Delete, aParms);
    }

    public boolean deleteByKey(String i_Id)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Id;

        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_DeleteByKey, aParms);
    }

    public boolean sanityCheck(String i_Id)
    {
        Object aParms[] = new Object[1];

        aParms[0] = i_Id;

        return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_SET_SanityCheck, aParms);
    }

    protected Base myCreateBOFromDispatch(String progId,
            KJniDisp parentdisp,
            int nDispId,
            Object[] i_ObjArr)
    {
        // Starts as the requested name and is replaced only when the form has a session that can
        // remap it.
        String  mappedProgId = progId;
        KJniDisp   disp = null;
        Base    bo = null;

        try
        {
            // Any exception here is swallowed, so a failed native call and a call that returns no
            // dispatch both end in the null return below.
            disp = parentdisp.invokeDispatch(nDispId, i_ObjArr);
        }
        catch (Exception e)
        {

        }

        if(null == disp)
        {
            // Nothing has been created yet, so there is nothing to release.
            return null;
        }
        try
        {
            // The session maps the requested class name, which lets a different class be built for
            // the same dispatch.
            Session s = m_Form.getSession();

            if(null != s)
            {
                mappedProgId = s.getMappedClassName(progId);
            }

            Class theClass = Class.forName(mappedProgId);
            // getConstructor finds only a public constructor with exactly these two parameter
            // types, so a class without one fails here and goes to the catch.
            Constructor myClassConstructor = theClass.getConstructor(
                                                 new Class[] { KJniDisp.class, FormContext.class });
            bo = (Base)myClassConstructor.newInstance(new Object[] { disp, m_Form } );
            // The object is first constructed with its dispatch and form, then setHostContext
            // runs, then InitContainedBOs, which in BusOrg eagerly fetches every child.
            bo.setHostContext();
            bo.InitContainedBOs();

            return bo;
        }
        catch (Exception e)
        {
            // If construction succeeded, the new object holds the dispatch and its release is
            // called; otherwise the raw dispatch is released directly.
            if (null != bo) bo.release(); else disp.release();
            // The message names the requested progId, not the mapped one, and includes only the
            // cause's message text, not the exception object itself.
            throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " + e.getMessage());
        }
    }
}
