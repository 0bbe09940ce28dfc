/*
 * Keeps one process-wide table of open provider connections keyed by id, reached through a single
 * eagerly built instance. Adding, removing and changing the limit all hold one shared static lock,
 * while lookups read the table without it. addConnection refuses new entries once the count
 * reaches the configured limit.
 */
package NorteTro;

import java.util.Hashtable;

public class ConnectionRegistry {

    private static final Hashtable<String,ProviderConnection> connections  = new Hashtable<>();
    private static final Object lock = new Object();
    /**
     * Default limit is 255. Lowering it below the current count removes nothing and only blocks
     * further adds until enough connections are removed.
     */
    private static int maxConnections = 255;
    private static final ConnectionRegistry instance = new ConnectionRegistry();

    private ConnectionRegistry() {
    }

    public ProviderConnection getConnection(String connectionId) {
        return connections.get(connectionId);
    }

    public void removeConnection(String connectionId) {
        synchronized( lock ) {
            connections.remove(connectionId);
        }
    }

    public void addConnection(String connectionId, ProviderConnection connection)
            throws Exception {
        synchronized( lock ) {
            // The check runs before put, so at capacity even an id already present throws instead
            // of replacing its entry.
            if ( connections.size() >= maxConnections ) {
                throw ErrorFactory.create("ConnectionException", "Too many open connections. You have configured the provider to have no more than {0} connections open at a time. Ensure that connections are closed after use.", new Object[]{ maxConnections } );
            } else {
                connections.put(connectionId, connection);
            }
        }
    }

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    /**
     * Sets the maximum number of simultaneous connections in the registry.
     * The number of open connections cannot exceed this number.
     * @param max The maximum number of open connections.
     */
    public static void setMaxConnections(int max) {
        synchronized( lock ) {
            ConnectionRegistry.maxConnections = max;
        }
    }
}
