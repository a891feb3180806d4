// Stand-in for the CountryCodePicker library's CountryCodePicker (com.rilixtech.widget.countrycodepicker), written for this app's callers:
// a TextView showing the selected country's calling code, with codes from libphonenumber.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the selected country's calling code as "+65". The device locale's country is selected at
 * first ("US" when the locale has none or it is unknown). A tap opens a list of all countries to
 * choose from; a choice, like setDefaultCountryUsingNameCodeAndApply, tells the
 * OnCountryChangeListener.
 */
public class CountryCodePicker extends TextView {

    private static final String TAG = "CountryCodePicker";
    private static final String FALLBACK_REGION = "US";

    private Country selectedCountry;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Country country = countryFor(Locale.getDefault().getCountry());
        if (country == null) {
            country = countryFor(FALLBACK_REGION);
        }
        select(country);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryList();
            }
        });
    }

    /** The selected country's calling code as digits, e.g. "65". */
    public String getSelectedCountryCode() {
        return selectedCountry.getPhoneCode();
    }

    /** Sets the text size in sp. */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.onCountryChangeListener = listener;
    }

    /** Selects the country with this region name code (e.g. "SG") and tells the listener. */
    public void setDefaultCountryUsingNameCodeAndApply(String nameCode) {
        Country country = countryFor(nameCode);
        if (country == null) {
            Log.w(TAG, "Unknown country name code: " + nameCode);
            return;
        }
        apply(country);
    }

    private void apply(Country country) {
        select(country);
        if (onCountryChangeListener != null) {
            onCountryChangeListener.onCountrySelected(country);
        }
    }

    private void select(Country country) {
        selectedCountry = country;
        setText("+" + country.getPhoneCode());
    }

    private static Country countryFor(String nameCode) {
        if (nameCode == null) {
            return null;
        }
        String region = nameCode.trim().toUpperCase(Locale.US);
        if (region.isEmpty()) {
            return null;
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        if (code == 0) {
            return null;
        }
        return new Country(region, String.valueOf(code));
    }

    private void showCountryList() {
        final List<Country> countries = new ArrayList<>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            Country country = countryFor(region);
            if (country != null) {
                countries.add(country);
            }
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return displayName(a).compareToIgnoreCase(displayName(b));
            }
        });
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            Country country = countries.get(i);
            labels[i] = displayName(country) + " (+" + country.getPhoneCode() + ")";
        }
        new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apply(countries.get(which));
                    }
                })
                .show();
    }

    private static String displayName(Country country) {
        return new Locale("", country.getNameCode()).getDisplayCountry();
    }

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }
}
