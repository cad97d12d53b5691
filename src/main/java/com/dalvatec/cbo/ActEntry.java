/*
 * Wraps an activity-entry object whose calls go through a KJniDisp dispatch, each identified by
 * one of the method ids at the bottom. Its methods box their primitive arguments and swap each
 * business-object argument for its m_Disp. They then send an Object array to invokeInt, and only
 * GetGenerateTimeBombs reads a result back, via invokeBoolean. The shorter createActEntry
 * overloads fill in null for the missing objects and 0 for the flags before calling the
 * five-argument form.
 */
package com.dalvatec.cbo;

public class ActEntry
        extends Base {
    /**
     * Creates its own dispatch keyed by "ActEntry". The other two constructors wrap a dispatch
     * handed back by another object.
     */
    public ActEntry() {
        super();

        //
        // Dispatch object
        //
        this.m_Disp = new KJniDisp("ActEntry");

        //
        // Initialize
        //
        passObjectAddress();
    }

    public ActEntry(KJniDisp Dispatch, FormContext form) {
        super(form);

        //
        // Assign dispatch object
        //
        this.m_Disp = Dispatch;

        //
        // Initialize
        //
        passObjectAddress();
    }

    /**
     * Same as the two-argument constructor but with no form context, for callers that hold only a
     * dispatch.
     */
    public ActEntry(KJniDisp Dispatch) {
        super();

        //
        // Assign dispatch object
        //
        this.m_Disp = Dispatch;

        //
        // Initialize
        //
        passObjectAddress();
    }

    /**
     * The four branches cover every null combination of boSource and boMedium, and all of them
     * send the same five slots: act code, info string, source dispatch or null, medium dispatch or
     * null, and flags. For example, createActEntry(7, "x", src, null, 0) sends {7, "x",
     * src.m_Disp, null, 0}.
     */
    public void createActEntry(int nActCode, String strAddnlInfo, Base boSource, Base boMedium, int nFlags/* = 0*/) {
        //
        // Forward the call to CBO
        //
        Object objFlags = nFlags;
        // Autoboxing turns the ints into Integer objects, because invokeInt takes an Object array.
        Object objActCode = nActCode;
        if ((null != boSource) && (null != boMedium)) {
            this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_createActEntry,
                                  new Object[]{ objActCode, strAddnlInfo,
                                                        ((boSource != null) ? boSource.m_Disp : null),
                                                        ((boMedium != null) ? boMedium.m_Disp : null),
                                                        objFlags });
        } else if ((null != boSource) && (null == boMedium)) {
            this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_createActEntry,
                                  new Object[]{ objActCode, strAddnlInfo, boSource.m_Disp, null, objFlags });
        } else if ((null == boSource) && (null != boMedium)) {
            this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_createActEntry,
                                  new Object[]{ objActCode, strAddnlInfo, null, boMedium.m_Disp, objFlags });
        } else if ((null == boSource) && (null == boMedium)) {
            this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_createActEntry, 
                                  new Object[]{ objActCode, strAddnlInfo, null, null, objFlags });
        }
    }

    public void createActEntry(int nActCode, String strAddnlInfo, Base boSource, Base boMedium) {
        createActEntry(nActCode, strAddnlInfo, boSource, boMedium, 0);
    }

    public void createActEntry(int nActCode, String strAddnlInfo, Base boSource) {
        createActEntry(nActCode, strAddnlInfo, boSource, null, 0);
    }

    public void createActEntry(int nActCode, String strAddnlInfo) {
        createActEntry(nActCode, strAddnlInfo, null, null, 0);
    }

    /**
     * BusObj must be non-null, because its m_Disp is read directly. nRole and bPrimary are boxed
     * into Integer and Boolean.
     */
    public void addParticipant(Base BusObj, int nRole, boolean bPrimary) {
        //
        // Forward the call to CBO
        //
        Object objRole = nRole;
        Object objPrimary = bPrimary;
        this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_ADDPARTICIPANT,
                              new Object[]{ BusObj.m_Disp, objRole, objPrimary });
    }

    /**
     * TimeStamp is forwarded exactly as given, with no conversion, and BusObj must be non-null.
     */
    public void GenerateTimeBomb(int nActCode, Base BusObj, Object TimeStamp) {
        //
        // Forward the call to CBO
        //
        Object objActCode = nActCode;
        this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_GENERATETIMEBOMB,
                              new Object[]{ objActCode, BusObj.m_Disp, TimeStamp });
    }

    public void SetGenerateTimeBombs(boolean bGenerateTimeBomb) {
        //
        // Forward the call to CBO
        //
        Object objVal = bGenerateTimeBomb;
        this.m_Disp.invokeInt(CBOMETHODID_ACTENTRY_SETGENERATETIMEBOMBS, new Object[]{ objVal });
    }

    /**
     * Passes null as the argument list and returns the boolean that invokeBoolean reports.
     * SetGenerateTimeBombs is the matching setter.
     */
    public boolean GetGenerateTimeBombs() {
        //
        // Get back the result from CBO
        //
        return this.m_Disp.invokeBoolean(CBOMETHODID_ACTENTRY_GETGENERATETIMEBOMBS, null);
    }

    /**
     * The ids run from 310101 to 310105, one per forwarded operation. All four createActEntry
     * overloads share the first.
     */
    static final int CBOMETHODID_ACTENTRY_createActEntry = 310101;
    static final int CBOMETHODID_ACTENTRY_ADDPARTICIPANT = 310102;
    static final int CBOMETHODID_ACTENTRY_GENERATETIMEBOMB = 310103;
    static final int CBOMETHODID_ACTENTRY_SETGENERATETIMEBOMBS = 310104;
    static final int CBOMETHODID_ACTENTRY_GETGENERATETIMEBOMBS = 310105;
}
