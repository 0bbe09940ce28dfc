package NorteTro;

/**
 * Descriptor of a column's type.
 */
public class ColumnType {
}
