/* Stand-in for the BPM engine's mellano.bpm.StepInst: the running step the engine hands to a step
 * method. The BPM engine, which implements it, is not rebuilt (plain stand-in, called members only). */
package mellano.bpm;

public interface StepInst
{
    /** Ends the step with its result. */
    void finish(Object result);

    ProcInst getParentProcInst();

    ProcInst getRootProcInst();
}
