package app.admin;

import java.util.Map;

/**
 * What one account deletion keeps between its steps: whose account it is, the copy of its user
 * document taken before anything is deleted, and whether that document is gone yet.
 */
public final class DeletionState {
    public final String userId;
    /**
     * Stays null until the copy is taken. mainDocDeleted starts false.
     */
    public Map<String, Object> backupData;
    public boolean mainDocDeleted;

    public DeletionState(String userId) {
        this.userId = userId;
    }
}
