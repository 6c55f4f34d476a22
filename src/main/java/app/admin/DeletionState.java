package app.admin;

import java.util.Map;

/**
 * State shared by the steps that delete one reported user: the user's id, the backup of the user
 * document, and whether that document has been deleted (a rollback writes the backup back then).
 */
public final class DeletionState {
    public final String userId;
    public Map<String, Object> backupData;
    public boolean documentDeleted;

    public DeletionState(String userId) {
        this.userId = userId;
    }
}
