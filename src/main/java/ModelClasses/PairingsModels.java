package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Both parts default to null, so readers must null-check pairing and writer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PairingsModels {

    PairingModel pairing;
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
