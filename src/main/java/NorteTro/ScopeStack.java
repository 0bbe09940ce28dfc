package NorteTro;

/**
 * The stack of open JSON scopes (2 object, 3 array).
 */
public class ScopeStack extends java.util.ArrayDeque<Integer> {
}
