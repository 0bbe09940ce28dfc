/*
 * Holds three shared integer mode values on top of ConnectionConfig.
 */
package NorteTro;

public class DynamoDbConstants extends ConnectionConfig
{
  public static int MODE_NONE = 0;
  public static int MODE_FIRST = 1;
  public static int MODE_SECOND = 2;

}
