package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * There are no getters or setters, so the package-private fields are reachable only from inside
 * ModelClasses, and each is marked for Jackson to fill. Defaults are "" rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PairingModel {

    @JsonProperty
    String id;
    @JsonProperty
    String food;
    @JsonProperty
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
