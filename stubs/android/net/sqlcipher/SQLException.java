// Stand-in for SQLCipher's net.sqlcipher.SQLException: SQLCipher's native libraries are Android
// (bionic) builds that no JVM here can load, so the app's databases run on Android's own SQLite.
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message) {
        super(message);
    }
}
