package renviRex;

import android.content.Context;

/**
 * Loads the wines similar to one wine, as WinePageAsync loads its detail, and hands the JSON array
 * to the listener.
 */
public class WineSuggestions extends WinePageAsync {

	public interface OnWineSuggestionsCompleted {
		void setWineSuggestionsComplete(String result);
	}

	public void setWineSuggestionsListener(final OnWineSuggestionsCompleted onWineSuggestionsCompleted) {
		setWinePageCompleteListener(new OnWinePageCompleted() {
			@Override
			public void setWinePageComplete(String result) {
				onWineSuggestionsCompleted.setWineSuggestionsComplete(result);
			}
		});
	}

	public WineSuggestions(String _wineId, Context _context) {
		// Stays "[]" when the request throws, so the pager is hidden
		super(_wineId, _context, "suggestions/", "[]");
	}
}
