/* Stand-in for the BPM monitor's mellano.bpm.monitor.MonitorAuthResult: what an authenticator
 * answers (plain stand-in, called members only). */
package mellano.bpm.monitor;

public interface MonitorAuthResult
{
    void setUserName(String userName);

    void setAuthenticated(boolean bAuthenticated);

    void setAdmin(boolean bAdmin);
}
