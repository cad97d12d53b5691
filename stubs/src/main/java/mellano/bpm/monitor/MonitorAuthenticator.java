/* Stand-in for the BPM monitor's interface mellano.bpm.monitor.MonitorAuthenticator: the plug-in the
 * monitor asks to sign a user in. The BPM monitor is not rebuilt (plain stand-in). */
package mellano.bpm.monitor;

public interface MonitorAuthenticator
{
    void authenticate(MonitorAuthData input, MonitorAuthResult result);
}
