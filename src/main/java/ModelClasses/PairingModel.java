package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * There are no getters or setters, so the package-private fields are reachable only from inside
 * ModelClasses. Defaults are "" rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PairingModel {

    String id;
    String food;
    String created_at;

    public PairingModel() {
        this.id = "";
        this.food = "";
        this.created_at = "";
    }

    public PairingModel(String id, String food, String created_at) {
        this.id = id;
        this.food = food;
        this.created_at = created_at;
    }
}
