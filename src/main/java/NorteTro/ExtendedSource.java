package NorteTro;

/**
	An interface that combines the Named and Described interfaces.
**/
public interface ExtendedSource extends Named, Described
{
}
