/*
 * Holds a title, an id and a selection flag in public fields; because only a three-argument
 * constructor is declared, no no-argument constructor exists.
 */
package ModelClasses;

public class SelectedYearModel {
    
    public String _title;
    public String _id;
    public boolean _isSelected;

    
    public SelectedYearModel(String title, String id, boolean inSelected) {
        this._title = title;
        this._id = id;
        this._isSelected = inSelected;
    }
}
