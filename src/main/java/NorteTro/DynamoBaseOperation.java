/*
 * Adds nothing to AbstractOperation; all behaviour is inherited.
 */
package NorteTro;

class DynamoBaseOperation extends AbstractOperation
{
}
