/* Stand-in for the WebLogic server's T3 exception (the host program, not rebuilt). */
package weblogic.common;

public class T3Exception extends Exception
{
}
