package NorteTro;

/**
	An interface that combines the DataSink and Nameable interfaces.
**/
public interface ExtendedSink extends DataSink, Nameable
{
}
