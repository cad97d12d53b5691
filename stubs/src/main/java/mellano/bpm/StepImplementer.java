/* Stand-in for the BPM engine's marker interface mellano.bpm.StepImplementer: a class whose static
 * methods the engine runs as process steps. The BPM engine is not rebuilt (plain stand-in). */
package mellano.bpm;

public interface StepImplementer
{
}
