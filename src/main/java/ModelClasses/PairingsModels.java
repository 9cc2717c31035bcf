/*
 * Pairs one PairingModel with one WriterModel. @JsonProperty lets Jackson fill the package-private
 * fields without accessors, and both fields start null.
 */
package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PairingsModels {

    @JsonProperty
    PairingModel pairing;
    @JsonProperty
    WriterModel writer;

    public PairingsModels(PairingModel pairing, WriterModel writer) {
        this.pairing = pairing;
        this.writer = writer;
    }

    public PairingsModels() {
        this.pairing = null;
        this.writer = null;
    }
}
