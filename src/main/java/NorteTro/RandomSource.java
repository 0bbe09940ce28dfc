package NorteTro;

/**
 * The project's source of random numbers: a SecureRandom.
 */
public class RandomSource extends java.security.SecureRandom {
}
