package NorteTro;

/**
 * Base of the XML name types (NamespaceDecl); identity equality, cloneable.
 */
public class QName implements Cloneable {
}
