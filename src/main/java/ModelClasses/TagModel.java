/*
 * Binds a tag from JSON through its setters, with unknown keys skipped. Every field, icon
 * included, is text that stays null when its key is absent.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A food or style category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagModel {
    String id;
    String name;
    String icon;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
