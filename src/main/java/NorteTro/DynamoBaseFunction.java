/*
 * Adds nothing to AbstractFunction; all behaviour is inherited.
 */
package NorteTro;

class DynamoBaseFunction extends AbstractFunction
{
}
