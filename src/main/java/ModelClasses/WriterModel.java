/*
 * Holds a user profile record as read from JSON, with counts and rating kept as strings plus a
 * followed flag. Jackson uses the no-argument constructor, which sets every string to "" and
 * followed to false, and then calls the setters. The other two constructors each fill a different
 * subset of fields. Which fields stay null therefore depends on the constructor that built the
 * object.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped, so extra fields in a response do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WriterModel {

    /**
     * Counts and rating are strings, so callers must parse them before doing any arithmetic.
     */
    String id,first_name,last_name,avatar,friend_count,wine_note_count,rating,role,country,friendship_status,status,testing_count;
    boolean followed;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Stored exactly as given; nothing here checks its form or that it is non-empty.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(String friend_count) {
        this.friend_count = friend_count;
    }

    public String getWine_note_count() {
        return wine_note_count;
    }

    public void setWine_note_count(String wine_note_count) {
        this.wine_note_count = wine_note_count;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Kept as the raw string from the record; no set of allowed values is checked here.
     */
    public String getFriendship_status() {
        return friendship_status;
    }

    public void setFriendship_status(String friendship_status) {
        this.friendship_status = friendship_status;
    }

    /**
     * Together with setFollowed, binds the JSON key followed.
     */
    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getTesting_count() {
        return testing_count;
    }

    public void setTesting_count(String testing_count) {
        this.testing_count = testing_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public WriterModel() {
        id = "";
        first_name = "";
        last_name = "";
        avatar = "";
        friend_count = "";
        wine_note_count = "";
        rating = "";
        role = "";
        country = "";
        friendship_status = "";
        followed = false;
        status="";
        testing_count = "";
    }

    /**
     * Sets ten fields including wine_note_count. It does not assign status or testing_count, which
     * stay null, and followed stays false.
     */
    public WriterModel(String id, String first_name, String last_name, String avatar, String friend_count, String wine_note_count, String rating, String role, String country, String friendship_status) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
        this.friend_count = friend_count;
        this.wine_note_count = wine_note_count;
        this.rating = rating;
        this.role = role;
        this.country = country;
        this.friendship_status = friendship_status;
    }

    /**
     * Takes testing_count in the sixth position, where the other constructor takes
     * wine_note_count, and also sets followed and status. It does not assign wine_note_count,
     * which stays null.
     */
    public WriterModel(String id, String first_name, String last_name, String avatar, String friend_count, String testing_count, String rating, String role, String country, boolean followed, String friendship_status, String status) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
        this.friend_count = friend_count;
        this.rating = rating;
        this.role = role;
        this.country = country;
        this.friendship_status = friendship_status;
        this.followed = followed;
        this.status = status;
        this.testing_count=testing_count;
    }
}
