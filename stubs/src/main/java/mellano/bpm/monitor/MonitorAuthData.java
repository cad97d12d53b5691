/* Stand-in for the BPM monitor's mellano.bpm.monitor.MonitorAuthData: the sign-in a monitor user
 * gives, either a ticket or a name and password (plain stand-in, called members only). */
package mellano.bpm.monitor;

public interface MonitorAuthData
{
    String getAsmTicket();

    String getUserName();

    String getUserPassword();
}
