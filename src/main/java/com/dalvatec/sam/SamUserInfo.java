package com.dalvatec.sam;

/******************************************************
 * This class holds a user name and a password.
 */
class SamUserInfo {
    private String userName;
    private String password;

    /**
     * Values are stored exactly as given, and nulls are kept.
     */
    public SamUserInfo(String uName,String pWord) {
        userName = uName;
        password = pWord;
    }

    public String getUserName() {
        return(userName);
    }
    public String getPassword() {
        return(password);
    }
}
