package NorteTro;

/**
 * Base of a component's settings types.
 */
public class SettingsBase {
}
