// Stand-in for the CountryCodePicker library's Country (com.rilixtech.widget.countrycodepicker), written for this app's callers.
package com.rilixtech.widget.countrycodepicker;

/**
 * A country as the picker knows it: its region name code (e.g. "SG") and calling code (e.g. "65").
 */
public class Country {

    private final String nameCode;
    private final String phoneCode;

    Country(String nameCode, String phoneCode) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
    }

    public String getNameCode() {
        return nameCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
