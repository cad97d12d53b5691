/* Stand-in for the BPM monitor's mellano.bpm.monitor.AsmMonitorAuthenticator, which checks a ticket
 * of the sign-in service. The sign-in service is not rebuilt: this stand-in refuses every ticket. */
package mellano.bpm.monitor;

public class AsmMonitorAuthenticator implements MonitorAuthenticator
{
    public void authenticate(MonitorAuthData input, MonitorAuthResult result)
    {
        result.setAuthenticated(false);
        result.setAdmin(false);
    }
}
