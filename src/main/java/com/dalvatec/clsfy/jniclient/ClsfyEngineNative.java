package com.dalvatec.clsfy.jniclient;

public class ClsfyEngineNative {
    private static final String strlibrary = "ClsEng";
    private static boolean bLoaded = false;
    private static boolean bInitalized = false;

    /**
     * bInitalized is static, so one session setup serves every instance. If OpenSession() returns
     * false, the flag stays unset and the next construction tries again.
     */
    public ClsfyEngineNative() {
        if (!bInitalized) {
            // In case this object is created for the first time,
            // it will open a session and initialize the system:

            if (OpenSession()) {
                CleanUpRule();
                CleanUpProperty();
                LoadProperty();
                LoadRule();
                bInitalized = true;
            }
        }
    }

    private static void Init() {
        if (!bLoaded) {
            // The name is mapped to the platform file name, such as ClsEng.dll or libClsEng.so. A
            // missing library throws UnsatisfiedLinkError and fails class initialization.
            System.loadLibrary(strlibrary);
            bLoaded = true;
        }
    }

    // the flags are declared above so that Init() is not undone by their initializers
    static {
        Init();
    }

    public native void ClassifyIt(int objtype, String strObjid);

    public native long CheckSyntax(String strExp);

    public native void LoadRule();

    public native void CleanUpRule();

    public native void LoadProperty();

    public native void CleanUpProperty();

    public native boolean OpenSession();

    public native void CloseSession();

    /**
     * Reports whether the library was loaded and the session was opened and initialized.
     */
    public boolean isConnected() {
        return bLoaded && bInitalized;
    }
}
