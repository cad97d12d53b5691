/* Stand-in for the BPM engine's mellano.bpm.ProcInst: a process instance, as StepInst names it. The
 * BPM engine, which implements it, is not rebuilt (plain stand-in, called members only). */
package mellano.bpm;

public interface ProcInst
{
    boolean isUsingPessimisticLocking();
}
