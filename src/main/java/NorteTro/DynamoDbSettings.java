/*
 * Settings type that adds no members to SettingsBase.
 */
package NorteTro;

public class DynamoDbSettings extends SettingsBase 
{    
}
