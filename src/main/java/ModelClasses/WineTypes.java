/*
 * Describes a wine type by id, name and its list of TagModel tags, with a selection flag for list
 * screens that both constructors start as false.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WineTypes
{
    String id,name;
    ArrayList<TagModel> tags;
    boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public WineTypes(String id, String name, ArrayList<TagModel> tags) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        isSelected = false;
    }

    /**
     * Starts with an empty tag list, so getTags returns a list rather than null when the JSON
     * carries no tags key.
     */
    public WineTypes() {
        this.id = "";
        this.name = "";
        this.tags = new ArrayList<>();
        isSelected = false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonIgnoreProperties
    public ArrayList<TagModel> getTags() {
        return tags;
    }

    @JsonIgnoreProperties
    public void setTags(ArrayList<TagModel> tags) {
        this.tags = tags;
    }
}
