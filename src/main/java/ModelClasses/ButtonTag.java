/*
 * Carries a UserModel row, an int position and an optional type string together, so that one
 * object can be passed around as a single tag value.
 */
package ModelClasses;

public class ButtonTag {
    UserModel row;
    public int position;
    String type;

    public String getType() {
        return type;
    }

    public ButtonTag(UserModel _row, int _position, String _type)
    {
        row=_row;
        position=_position;
        type=_type;
    }

    public UserModel getRow() {
        return row;
    }

    public void setRow(UserModel row) {
        this.row = row;
    }

    /**
     * This constructor does not assign type, so getType returns null for tags built this way.
     */
    public ButtonTag(UserModel _row, int _position)
    {
        row=_row;
        position=_position;

    }
}
