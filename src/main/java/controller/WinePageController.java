/*
 * Turns a JSON array string into a list of WineListModel objects with Jackson and serves them by
 * position. The constructor only stores the text. init must run before findAll or findById;
 * otherwise both see the initial empty list.
 */
package controller;

import ModelClasses.WineListModel;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WinePageController {
	private ObjectMapper objectMapper = null;
	private ArrayList<WineListModel> wineArrayList = new ArrayList<WineListModel>();
	private WinePagehHash wineHash = null;
	String json;

	public WinePageController(String json) {
		this.json = json;
		objectMapper = new ObjectMapper();
	}

	public void init() {
		try {
			// Parse failures are only logged and leave the list as it was, so callers get an empty
			// list rather than an exception.
			wineArrayList = (ArrayList<WineListModel>) objectMapper.readValue(json,
					new TypeReference<List<WineListModel>>() {
					});
			Log.e("WinePageCongtroller",
					"winelist size- " + String.valueOf(wineArrayList.size()));
		} catch (JsonParseException e) {
			e.printStackTrace();
			Log.e("WinePageCongtroller", "JsonParseException " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("WinePageCongtroller", "IOException " + e.getMessage());
		}

	}

	public ArrayList<WineListModel> findAll() {
		return wineArrayList;
	}

	public WineListModel findById(int id) {
		// The id is a list index; any value outside 0 to size minus one throws
		// IndexOutOfBoundsException.
		return wineArrayList.get(id);
	}

}
