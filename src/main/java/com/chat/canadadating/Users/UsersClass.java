package com.chat.canadadating.Users;

/**
 * A user document of the users collection, as the swipe deck reads it.
 */
public final class UsersClass {
    /**
     * Field and getter names match the document's keys, underscores included. Renaming one breaks
     * the mapping for that key.
     */
    public String user_uid, user_name, user_city, user_birthage, user_status, user_premium, user_verified, user_cover;
    public String share_location, share_birthage;

    /**
     * Firestore's object mapping needs this no-argument constructor.
     */
    public UsersClass() {
    }

    public String getUser_uid() {
        return this.user_uid;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public String getUser_city() {
        return this.user_city;
    }

    public String getUser_birthage() {
        return this.user_birthage;
    }

    public String getUser_status() {
        return this.user_status;
    }

    public String getUser_premium() {
        return this.user_premium;
    }

    public String getUser_verified() {
        return this.user_verified;
    }

    public String getUser_cover() {
        return this.user_cover;
    }

    public String getShare_location() {
        return this.share_location;
    }

    public String getShare_birthage() {
        return this.share_birthage;
    }
}
