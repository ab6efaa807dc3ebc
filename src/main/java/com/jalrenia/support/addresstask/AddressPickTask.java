/*
 * Runs as an AsyncTask: doInBackground records the preselected names and parses the bundled JSON
 * with Gson, returning an empty list on any read or parse error, and then onPostExecute starts the
 * dialog chain on the main thread. Each pick opens a single-choice dialog whose click opens the
 * next level, province to city to county, and the last click reports the chosen areas to the
 * callback. A failed load, empty data or a finishing activity reports onAddressInitFailed instead.
 * Dismissing a dialog without choosing ends the chain with no callback.
 */
package com.jalrenia.support.addresstask;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrenia.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区选择: loads the province/city/county list shipped in res/raw/address_city.json off the main
 * thread, then lets the user pick a province, a city and a county in turn. execute(province, city,
 * county) starts each list on the given names.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private Callback callback;
    private boolean hideProvince;
    private boolean hideCounty;
    /**
     * Defaults for execute arguments that are missing or null.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /** Hides the province list: the first province's cities are offered. */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Hides the county list: the pick ends at the city, with no county. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Arguments are positional: execute("A") sets only the province, and a null keeps that
        // level's default.
        if (params.length > 0 && params[0] != null) selectedProvince = params[0];
        if (params.length > 1 && params[1] != null) selectedCity = params[1];
        if (params.length > 2 && params[2] != null) selectedCounty = params[2];
        // try-with-resources closes the reader and the raw stream even when parsing throws.
        try (Reader reader = new InputStreamReader(
                activity.getResources().openRawResource(R.raw.address_city), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            // Any failure becomes an empty list, which onPostExecute reports as an init failure.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // No dialog is shown for an activity that is finishing; the failure callback is used
        // instead.
        if (result == null || result.isEmpty() || activity.isFinishing()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        if (hideProvince) {
            // Only the first province in the data is used, whatever province name was passed.
            pickCity(result.get(0));
        } else {
            pick(result, selectedProvince, i -> pickCity(result.get(i)));
        }
    }

    private void pickCity(Province province) {
        List<City> cities = province.getCities();
        pick(cities, selectedCity, i -> {
            City city = cities.get(i);
            if (hideCounty) {
                picked(province, city, null);
            } else {
                // The county is read from city.getCounties() by the index of the dialog that
                // listed those same counties.
                pick(city.getCounties(), selectedCounty, j -> picked(province, city, city.getCounties().get(j)));
            }
        });
    }

    private void picked(Province province, City city, County county) {
        if (callback != null) callback.onAddressPicked(province, city, county);
    }

    private interface OnPick {
        void onPick(int index);
    }

    /** One list of areas (Province, City or County), the given name checked. */
    private void pick(List<?> areas, String selected, OnPick onPick) {
        String[] names = new String[areas.size()];
        // Stays -1 when the given name matches no area, which opens the dialog with nothing
        // checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            Object area = areas.get(i);
            // Anything that is neither a Province nor a City is cast to County, so another element
            // type fails here.
            names[i] = area instanceof Province ? ((Province) area).getAreaName()
                    : area instanceof City ? ((City) area).getAreaName() : ((County) area).getAreaName();
            // With duplicate names the last match is the one checked.
            if (names[i].equals(selected)) checked = i;
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // This level's dialog is dismissed before onPick opens the next level's.
                    dialog.dismiss();
                    onPick.onPick(which);
                })
                .show();
    }
}
