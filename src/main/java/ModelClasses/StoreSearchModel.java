package ModelClasses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The store of a search hit (SearchResultModel.store).
 * Nothing reads its keys yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreSearchModel {
}
