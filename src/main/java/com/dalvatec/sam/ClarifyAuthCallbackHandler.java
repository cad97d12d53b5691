/*
 * Fills JAAS authentication callbacks from the user name, password and credential map given at
 * construction, in array order. A NameCallback gets the user name, a PasswordCallback gets the
 * password, and a TextInputCallback gets the map value stored under its prompt. Any other callback
 * type stops handling with UnsupportedCallbackException.
 */
package com.dalvatec.sam;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Supplies the user name, password and additional text credentials to authentication callbacks.
 */
class ClarifyAuthCallbackHandler implements CallbackHandler {
  String m_UserName;
  String m_Password;
  /**
   * Keys are prompt strings; each value is cast to String when read, so a non-String value causes
   * a ClassCastException.
   */
  Map m_AdditionalCredentials;

  public ClarifyAuthCallbackHandler(String userName,
                                    String password,
                                    Map additionalCredentials) {
    m_UserName = userName;
    m_Password = password;
    m_AdditionalCredentials = additionalCredentials;
  }

  public void handle(Callback[] callbacks)
      throws IOException, UnsupportedCallbackException
   {
      for (int i = 0; i < callbacks.length; i++)
      {
         if (callbacks[i] instanceof NameCallback)
         {
            NameCallback nc = (NameCallback) callbacks[i];
            nc.setName(m_UserName);
         } else if (callbacks[i] instanceof PasswordCallback)
         {
            PasswordCallback pc = (PasswordCallback) callbacks[i];
            // toCharArray hands the callback a new array, separate from the stored String.
            pc.setPassword(m_Password.toCharArray());
         } else if (callbacks[i] instanceof TextInputCallback)
         {
           TextInputCallback callback =(TextInputCallback)callbacks[i];
           String key = callback.getPrompt();
           // A null prompt, a null map or an absent key leaves the callback's text unset instead
           // of failing.
           if ((key != null) && (m_AdditionalCredentials != null))
           {
              String value = (String)m_AdditionalCredentials.get(key);
              if(value != null)
              {
                 callback.setText(value);
              }
           }
         }else
         {
            // Callbacks earlier in the array have already been filled when this is thrown.
            throw new UnsupportedCallbackException
               (callbacks[i], "Unrecognized Callback");
         }
      }
   }
}
