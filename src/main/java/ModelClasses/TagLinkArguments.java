/*
 * Pairs a title with a URL in two public fields that the constructor sets.
 */
package ModelClasses;

public class TagLinkArguments {
    public String _title;
    public String _url;

    public TagLinkArguments(String _title, String _url) {
        this._title = _title;
        this._url = _url;
    }
}
