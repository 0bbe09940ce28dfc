package NorteTro;

/**
 * The kind of a select item; the parser makes columns only.
 */
public enum ItemType {
	Column
}
