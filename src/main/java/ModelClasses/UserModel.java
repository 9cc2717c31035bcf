/*
 * Builds another user in two ways. Jackson uses the no-argument constructor, which blanks every
 * field to "", then fills known keys through the setters; other code can instead pass all twelve
 * values to the full constructor. Because of the blanks, a key missing from the JSON reads as ""
 * rather than null.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Another user as the current user sees them. friendship_status is "follow", "followed" or
 * "friend"; counts and rating are kept as the text received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel {
    String id;
    /**
     * status has no getter or setter, so Jackson leaves it "" after the no-argument constructor,
     * and only the full constructor sets it.
     */
    String status;
    /**
     * The "" default, seen when the key is absent, matches none of the three values in the class
     * comment, so a check on them must handle that fourth case.
     */
    String friendship_status;
    String country;
    String role;
    String friend_count;
    String first_name;
    String last_name;
    String avatar;
    String wine_note_count;
    String rating;
    /**
     * A String, not a boolean, and "" by default; nothing here ties it to friendship_status.
     */
    String followed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendship_status() {
        return friendship_status;
    }

    public void setFriendship_status(String friendship_status) {
        this.friendship_status = friendship_status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(String friend_count) {
        this.friend_count = friend_count;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    /**
     * Parameters follow field order; all twelve are Strings, so swapping two still compiles.
     */
    public UserModel(String id, String status, String friendship_status, String country, String role, String friend_count, String first_name, String last_name, String avatar, String wine_note_count, String rating, String followed) {
        this.id = id;
        this.status = status;
        this.friendship_status = friendship_status;
        this.country = country;
        this.role = role;
        this.friend_count = friend_count;
        this.first_name = first_name;
        this.last_name = last_name;
        this.avatar = avatar;
        this.wine_note_count = wine_note_count;
        this.rating = rating;
        this.followed = followed;
    }

    /**
     * Jackson calls this to create the object before the setters run.
     */
    public UserModel() {
        id = "";
        status = "";
        friendship_status = "";
        country = "";
        role = "";
        friend_count = "";
        first_name = "";
        last_name = "";
        avatar = "";
        wine_note_count = "";
        rating = "";
        followed = "";
    }
}
