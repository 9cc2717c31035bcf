package ModelClasses;

/**
 * One option of a search filter and whether it is selected.
 */
public class FilterModel {
    String id;
    String name;
    boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FilterModel(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Id and name start as "", so a model not yet chosen (SearchResult's first availability) can
     * be shown and compared.
     */
    public FilterModel() {
        this.id = "";
        this.name = "";
    }
}
