/*
 * Combines ArchiveEntryWriter and Nameable under one type, adding no members.
 */
package NorteTro;

public interface DynamoDbCommand extends ArchiveEntryWriter, Nameable {
   
}
