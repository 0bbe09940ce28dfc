package NorteTro;

import java.util.List;

/**
 * Finds the schema objects of a source by name.
 */
public interface MetadataProvider {

	List<DataRow> findObjects(SchemaObjectType type, String name, boolean matchCase, boolean all) throws Exception;
}
