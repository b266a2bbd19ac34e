/*
 * Supplies pager pages from a list of item JSON strings, one ReadingMaterialFragment per entry,
 * each built with the same date listener and chosen date.
 */
package com.mellevo.prepjoy.ui.reading_material;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellevo.prepjoy.ui.reading_material.ReadingMaterialFragment.DatePickerListener;

import java.util.List;

public class ReadingMaterialAdapter extends FragmentPagerAdapter {
    private final DatePickerListener datePickerListener;
    private final String chooseDate;
    private final List<String> readingMaterialData;

    public ReadingMaterialAdapter(FragmentManager supportFragmentManager, List<String> readingMaterialData, DatePickerListener datePickerListener, String chooseDate) {

        super(supportFragmentManager);
        this.readingMaterialData = readingMaterialData;
        this.datePickerListener = datePickerListener;
        this.chooseDate = chooseDate;
    }

    @Override
    public Fragment getItem(int position) {

        if(position <= getCount())
        return ReadingMaterialFragment.newInstance(readingMaterialData.get(position), datePickerListener, chooseDate);

        return null;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return readingMaterialData.size();
    }
}
