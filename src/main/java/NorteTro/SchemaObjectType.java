package NorteTro;

/**
 * The kinds of schema objects a MetadataProvider finds.
 */
public enum SchemaObjectType {
	ST_TABLE, ST_VIEW
}
