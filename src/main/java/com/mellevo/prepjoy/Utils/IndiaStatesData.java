/*
 * Reads state-to-district data from the "list_districts" asset in the constructor and keeps the
 * user's chosen state and district. Each state maps to its districts sorted case-insensitively
 * with "Select District" first. Both selections start as string-resource placeholders, and the
 * setters fall back to those placeholders on null or empty input.
 */
package com.mellevo.prepjoy.Utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mellevo.prepjoy.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndiaStatesData {
    private final static String TAG = "IndiaStatesData";

    private String selectedState;
    private String selectedDistrict;

    private String initialState;
    private String initialDistrict;

    /**
     * Stays null if the asset cannot be read or its top level cannot be parsed.
     */
    private HashMap<String, List<String>> districtsMap;


    public IndiaStatesData(Context context) {

        try {
            InputStream inputStream = context.getAssets().open("list_districts");

            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            String dataJson = new String(buffer, StandardCharsets.UTF_8);
            // Expects an object whose "states" array holds objects with a "state" name and a
            // "districts" string array.
            JSONArray statesJArray = new JSONObject(dataJson).optJSONArray("states");
            districtsMap = new HashMap<>();

            for (int i = 0; i < statesJArray.length(); i++) {
                // Per-state catch: a malformed entry is logged and skipped while the other states
                // still load.
                try {
                    JSONObject stateObject = statesJArray.getJSONObject(i);
                    String stateName = stateObject.getString("state");
                    Gson gson = new Gson();
                    String[] districts = gson.fromJson(stateObject.optJSONArray("districts").toString(), String[].class);
                    List<String> districtsList = new ArrayList<>(Arrays.asList(districts));
                    // Sorting happens before the placeholder is inserted, so ["b", "A"] becomes
                    // ["Select District", "A", "b"].
                    Collections.sort(districtsList, String::compareToIgnoreCase);
                    districtsList.add(0, "Select District");
                    districtsMap.put(stateName, districtsList);
                } catch (JSONException e) {
                    Log.e(TAG, "IndiaStatesData: ",e );
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "IndiaStatesData: ",e );
        }


        // Placeholders are kept as initial values so the setters can restore them.
        initialState=selectedState=context.getString(R.string.select_state);
        initialDistrict=selectedDistrict=context.getString(R.string.select_district);
    }

    public List<String> getStatesList() {
        // A new list each call, in HashMap iteration order rather than alphabetical order.
        return new ArrayList<>(districtsMap.keySet());
    }

    public List<String> getDistricts(String stateName) {
        if (districtsMap.containsKey(stateName)) {
            // Returns the stored list itself, so changes made by the caller alter the map; an
            // unknown state gets a fresh empty list.
            return districtsMap.get(stateName);
        } else {
            return new ArrayList<>();
        }
    }

    public void setSelectedState(String selectedState){
        // Null or "" restores the placeholder state.
        this.selectedState=(null==selectedState || selectedState.isEmpty()) ? initialState:selectedState;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public void setSelectedDistrict(String selectedDistrict){
        // Null or "" restores the placeholder district.
        this.selectedDistrict =(null==selectedDistrict || selectedDistrict.isEmpty())? initialDistrict:selectedDistrict;
    }

    public String getSelectedDistrict() {
        return selectedDistrict;
    }

}
