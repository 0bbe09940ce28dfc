package NorteTro;

/**
 * Base of the tree nodes.
 */
public abstract class NodeBase implements Cloneable {
}
