/*
 * Declares user-account operations carried out for a JAAS Subject: adding users with roles,
 * setting passwords and reading their expiration, changing roles, checking credentials, and
 * activating or deactivating users.
 */
package com.dalvatec.sam;

import javax.security.auth.Subject;

public interface IExtDataManager {

   void addUser(Subject subject, String name, String[] roles, long l, long j, String string3, long l2, boolean b)
   throws Exception;

   long getPasswordExpiration(Subject subject, String string) throws Throwable, SecurityException;

   /**
    * Only the unchecked SecurityException is declared, so implementations cannot throw checked
    * exceptions when changing a password.
    */
   void setPassword(Subject subject, String name, String oldPassword, String newPassword, long expiration) 
   throws SecurityException;

   void setRole(Subject subject, String name, String role)
   throws Exception;

   void addRole(Subject subject, String name, String role)
   throws Exception;

   void removeRole(Subject subject, String name, String role)
   throws Exception;

   boolean isValidCredential(Subject subject, String password)
   throws Exception;

   void deactivateUser(Subject subject, String userName) 
   throws Throwable, SecurityException;

   void activateUser(Subject subject, String userName) 
   throws Throwable, SecurityException;

}
