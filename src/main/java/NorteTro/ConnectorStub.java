/*
 * A connector type with no members of its own beyond what BaseConnector provides.
 */
package NorteTro;

class ConnectorStub extends BaseConnector 
{
}
