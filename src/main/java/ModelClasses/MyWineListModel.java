/*
 * Binds a wine-list JSON object through Jackson setters. id, name and picture stay null when their
 * keys are absent, since no constructor fills them, and other keys are ignored.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One of the user's own wine lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyWineListModel {
    String id;
    String name;
    String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
