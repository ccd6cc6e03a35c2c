/*
 * Keeps one process-wide registry that shares a communication session per device address and port,
 * and counts how many callers hold each one. getCommSession either returns the existing session
 * for the "address:port" key and raises its count, or creates a new TelnetSession, stores it with
 * a count of one and returns it. derefCommSession lowers the count for the same key and drops the
 * map entry once the count reaches zero, so each get should be paired with one deref using
 * credentials with the same address and port. Both methods are synchronized on the single
 * instance, which guards the map and every count.
 */
package jp.co.welrirel.idpCommModule;

import java.util.HashMap;
import java.util.Map;

import jp.co.welrirel.idpCommModule.com.Credential;
import jp.co.welrirel.idpCommModule.comm.ICommSession;
import jp.co.welrirel.idpCommModule.comm.TelnetSession;

import lombok.Getter;
import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Idp communication module data.
 */
public class IdpCommModuleData {

    // Log
    private static final Logger log = LogManager.getLogger(IdpCommModuleData.class);

    /** Initialize single instance. */
    private static IdpCommModuleData idpCommModuleData = new IdpCommModuleData();

    /**
     * Class holding Comms session.
     */
    private static class RefCommSession {

        /** Communication session. */
        @Setter
        @Getter
        private ICommSession commSession;

        /** Reference count. */
        private int refcount = 0;

        /**
         * Increment refcount.
         */
        void incCount() {
            // Only getCommSession calls this, under the outer instance's lock, so the plain int is
            // never updated outside that lock.
            refcount += 1;
        }

        /**
         * Decrement refcount.
         */
        void decCount() {
            refcount -= 1;
        }

        /**
         * Determine there is no reference.
         * 
         * @return No reference
         */
        boolean noReference() {
            // The entry is removed as soon as the count hits zero, so any later deref for that key
            // finds no entry and does nothing.
            if (refcount == 0) {
                return true;
            }
            return false;
        }
    }

    /** COmms session map. */
    private Map<String, RefCommSession> commSessionMap = new HashMap<>();

    /**
     * Instantiate.
     */
    private IdpCommModuleData() {
    }

    /**
     * Get single instance.
     * 
     * @return single instance
     */
    public static IdpCommModuleData getInstance() {
        return idpCommModuleData;
    }

    /**
     * Get comms sesstion.
     * 
     * @param credentials Authentication information
     * @return Communication session
     */
    public synchronized ICommSession getCommSession(Credential credentials) {
        log.info("getCommSession() start");
        ICommSession commSession = null;
        String ipAddress = credentials.getIpAddress();
        int port = credentials.getPort();
        // The key uses only address and port from the credentials, so any two credentials for host
        // H and port 23 both map to "H:23" and share one session.
        String key = ipAddress + ":" + port;
        if (commSessionMap.containsKey(key)) {
            log.info("Get existing instance.");
            RefCommSession refCommSession = commSessionMap.get(key);
            commSession = refCommSession.getCommSession();
            refCommSession.incCount();
        } else {
            log.info("Create new instance.");
            commSession = new TelnetSession(ipAddress, port);
            RefCommSession refCommSession = new RefCommSession();
            refCommSession.setCommSession(commSession);
            refCommSession.incCount();
            commSessionMap.put(key, refCommSession);
        }
        log.info("getCommSession() end");
        return commSession;
    }

    /**
     * Decrement CommSesison reference.
     * 
     * @param credentials Authentication information
     */
    public synchronized void derefCommSession(Credential credentials) {
        String key = credentials.getIpAddress() + ":" + credentials.getPort();
        RefCommSession refCommSession = commSessionMap.get(key);
        // A deref for a key that was never fetched, or that was already removed, is ignored.
        if (refCommSession != null) {
            refCommSession.decCount();
            // Example: two gets on the same key leave the count at 2; the first deref takes it to
            // 1 and keeps the entry, the second takes it to 0 and removes it, so the next get
            // creates a fresh session.
            if (refCommSession.noReference()) {
                log.info("Remove instance.");
                commSessionMap.remove(key);
            }
        }
    }
}
