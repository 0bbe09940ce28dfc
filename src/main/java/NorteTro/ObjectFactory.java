package NorteTro;

/**
 * Creates objects through their no-argument constructor.
 */
public class ObjectFactory {

	public static Object create(Class<?> c) throws ReflectiveOperationException {
		return c.getDeclaredConstructor().newInstance();
	}
}
