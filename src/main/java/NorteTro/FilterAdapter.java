/*
 * Declares a package-private FilterBase subclass that adds no members.
 */
package NorteTro;

class FilterAdapter extends FilterBase {
}
