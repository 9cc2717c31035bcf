package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The store of a wine offer (VintageModel.store).
 * Nothing reads its keys yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreModel {
}
