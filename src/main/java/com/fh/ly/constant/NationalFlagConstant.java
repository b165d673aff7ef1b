package com.fh.ly.constant;

import com.fh.ly.App;
import com.fh.ly.R;

/**
 * Flag of a two-letter country code: the drawable flag_<code in lower case> (one for each code
 * CountryConstant knows), flag_default for null and other codes.
 */
public class NationalFlagConstant {

    public static int res(String code) {
        int id = code == null ? 0 : App.getInstance().getResources()
                .getIdentifier("flag_" + code.toLowerCase(), "drawable", App.getInstance().getPackageName());
        return id == 0 ? R.drawable.flag_default : id;
    }
}
