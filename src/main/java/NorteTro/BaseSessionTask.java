/*
 * Concrete SessionTask subclass that adds no fields or methods.
 */
package NorteTro;

class BaseSessionTask extends SessionTask {}
