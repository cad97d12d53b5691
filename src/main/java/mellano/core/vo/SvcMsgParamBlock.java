package mellano.core.vo;

/**
 * Service Messaging Parameter Block Interface
 */
public interface SvcMsgParamBlock extends SvcParamBlock
{

}
