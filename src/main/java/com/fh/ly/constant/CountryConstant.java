/*
 * Turns a two-letter country code into a display name taken from the app's string resources. The
 * one static method first sends null or empty input to the shared "other" text. Every other input
 * goes through a single string switch, and each matching label reads one resource through the
 * application context. The class keeps no state and caches nothing, so every call reads the
 * resources again and the text follows whatever resource configuration is active at that moment.
 * Any code with no label falls to the same "other" text as empty input.
 */
package com.fh.ly.constant;

import com.blankj.utilcode.util.EmptyUtils;
import com.fh.ly.App;
import com.fh.ly.R;

/**
 * Holds only the static res method and no fields. Callers use CountryConstant.res(code) directly,
 * and nothing here needs an instance or any setup order beyond the App singleton being available
 * when a lookup runs.
 */
public class CountryConstant {
    /**
     * Returns the localized name for a two-letter country code; empty or unknown codes give "other".
     */
    public static String res(String code) {
        // This starting value is overwritten on every path. The guard below assigns before
        // returning, and each switch branch, including default, assigns before break, so the
        // method never returns this initial string.
        String name = "";
        // This guard has to stay ahead of the switch, because a Java switch on a null String
        // throws NullPointerException. EmptyUtils.isEmpty treats null and a zero-length string as
        // empty, so res(null) and res("") both return here. A string holding only spaces is not
        // zero-length. It passes the guard, matches no label and still ends as "other" through
        // default.
        if (EmptyUtils.isEmpty(code)) {
            // This is the same resource that default uses further down. The returned text alone
            // cannot tell a missing code apart from an unrecognised one, so a caller that needs
            // that distinction must test the code itself before calling.
            name = App.getInstance().getApplicationContext().getString(R.string.other);
            // Returning early keeps null out of the switch. Without this return, res(null) would
            // go on to the switch and throw.
            return name;
        }
        // Labels match by exact, case-sensitive string equality, and the input is not trimmed or
        // upper-cased first. For example, res("DE") returns the Germany text, but res("de"), res("
        // DE") and res("DEU") match nothing and return "other". Callers holding lower-case or
        // padded codes must normalise them before calling.
        switch (code) {
            // Every case follows the same shape: one assignment and then break. If the break under
            // this label were removed, an "AD" input would fall into the "AE" branch, overwrite
            // name with the United_Arab_Emirates text and only stop at that branch's break. Keep
            // the break when editing any entry.
            case "AD":
                // getString looks up the resource when the call is made, using the resources of
                // the application context, so the same code can give different text under
                // different locales. Nothing is stored, so a later call after the configuration
                // changes reflects the new strings rather than an earlier result.
                name = App.getInstance().getApplicationContext().getString(R.string.Andorra);
                break;

            case "AE":
                name = App.getInstance().getApplicationContext().getString(R.string.United_Arab_Emirates);
                break;

            case "AF":
                name = App.getInstance().getApplicationContext().getString(R.string.Afghanistan);
                break;

            case "AS":
                name = App.getInstance().getApplicationContext().getString(R.string.American_Samo_Islands);
                break;

            case "AZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Azerbaijan);
                break;

            case "BD":
                name = App.getInstance().getApplicationContext().getString(R.string.Bangladesh);
                break;

            case "BI":
                name = App.getInstance().getApplicationContext().getString(R.string.Burundi);
                break;

            case "BM":
                name = App.getInstance().getApplicationContext().getString(R.string.Bermuda);
                break;

            case "BN":
                name = App.getInstance().getApplicationContext().getString(R.string.Brunei);
                break;

            case "BO":
                name = App.getInstance().getApplicationContext().getString(R.string.Bolivia);
                break;

            case "BS":
                name = App.getInstance().getApplicationContext().getString(R.string.Bahamas);
                break;

            case "BT":
                name = App.getInstance().getApplicationContext().getString(R.string.Bhutan);
                break;

            case "BZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Belize);
                break;

            case "CC":
                name = App.getInstance().getApplicationContext().getString(R.string.Cocos_Islands);
                break;

            case "CF":
                name = App.getInstance().getApplicationContext().getString(R.string.Central_African_Republic);
                break;

            case "CI":
                // The R.string field named on this line is generated from the string resource's
                // name at build time. Renaming or deleting that resource makes this line fail to
                // compile, not fail at runtime, so the resource file and this switch have to
                // change together.
                name = App.getInstance().getApplicationContext().getString(R.string.Côte_d_Ivoire_Ivory_Coast);
                break;

            case "CO":
                name = App.getInstance().getApplicationContext().getString(R.string.Colombia);
                break;

            case "CU":
                name = App.getInstance().getApplicationContext().getString(R.string.Cuba);
                break;

            case "CV":
                name = App.getInstance().getApplicationContext().getString(R.string.Cape_Verde_Islands);
                break;

            case "CX":
                name = App.getInstance().getApplicationContext().getString(R.string.Christmas_Island);
                break;

            case "CZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Czech_Republic);
                break;

            case "DJ":
                name = App.getInstance().getApplicationContext().getString(R.string.Djibouti);
                break;

            case "DM":
                name = App.getInstance().getApplicationContext().getString(R.string.Dominique);
                break;

            case "DO":
                name = App.getInstance().getApplicationContext().getString(R.string.Dominican_Republic);
                break;

            case "EH":
                name = App.getInstance().getApplicationContext().getString(R.string.Western_Sahara);
                break;

            case "ER":
                name = App.getInstance().getApplicationContext().getString(R.string.Eritrea);
                break;

            // Nearby regions have labels of their own that point to separate resources. For
            // example, "IC", "XG" and "XJ" each return their own resource text, not the Spain
            // text. No code is mapped onto another code's entry.
            case "ES":
                name = App.getInstance().getApplicationContext().getString(R.string.Spain);
                break;

            case "FK":
                name = App.getInstance().getApplicationContext().getString(R.string.Falkland_Islands);
                break;

            case "FM":
                name = App.getInstance().getApplicationContext().getString(R.string.Micronesia);
                break;

            case "FO":
                name = App.getInstance().getApplicationContext().getString(R.string.Faro_Islands);
                break;

            case "FX":
                name = App.getInstance().getApplicationContext().getString(R.string.French_Metropolis);
                break;

            // This label sits between "FX" and "GF", outside the alphabetical run around it. Label
            // order has no effect on which branch matches, because each label is distinct. Don't
            // rely on position when checking whether a code is already handled; search the whole
            // switch.
            case "IC":
                name = App.getInstance().getApplicationContext().getString(R.string.Canary_Islands);
                break;

            case "GF":
                name = App.getInstance().getApplicationContext().getString(R.string.French_Guiana);
                break;

            case "GG":
                name = App.getInstance().getApplicationContext().getString(R.string.Guernsey);
                break;

            case "GI":
                name = App.getInstance().getApplicationContext().getString(R.string.Gibraltar);
                break;

            case "GN":
                name = App.getInstance().getApplicationContext().getString(R.string.Guinea);
                break;

            case "GP":
                name = App.getInstance().getApplicationContext().getString(R.string.Guadeloupe);
                break;

            case "GQ":
                name = App.getInstance().getApplicationContext().getString(R.string.Equatorial_Guinea);
                break;

            case "GS":
                // Adding a code takes two edits: a new case label here, and a string resource in
                // the default resource set so that R.string has the field. If the string exists
                // only in a locale-specific resource folder, the build still succeeds, but
                // getString can throw Resources.NotFoundException on devices whose locale has no
                // matching entry.
                name = App.getInstance().getApplicationContext().getString(R.string.South_Georgia_and_the_South_Sandwich_Islands);
                break;

            case "GU":
                name = App.getInstance().getApplicationContext().getString(R.string.Guam);
                break;

            case "HM":
                name = App.getInstance().getApplicationContext().getString(R.string.Hurd_and_Macdonald_Island);
                break;

            case "IO":
                name = App.getInstance().getApplicationContext().getString(R.string.British_India_Ocean_region);
                break;

            case "JE":
                name = App.getInstance().getApplicationContext().getString(R.string.Jersey_British);
                break;

            case "JM":
                name = App.getInstance().getApplicationContext().getString(R.string.Jamaica);
                break;

            case "KG":
                name = App.getInstance().getApplicationContext().getString(R.string.Kyrgyzstan);
                break;

            case "KY":
                name = App.getInstance().getApplicationContext().getString(R.string.Cayman_Islands);
                break;

            case "LC":
                name = App.getInstance().getApplicationContext().getString(R.string.Saint_Lucia);
                break;

            case "LR":
                name = App.getInstance().getApplicationContext().getString(R.string.Liberia);
                break;

            case "LS":
                name = App.getInstance().getApplicationContext().getString(R.string.Lesotho);
                break;

            case "MC":
                name = App.getInstance().getApplicationContext().getString(R.string.Monaco);
                break;

            case "ME":
                name = App.getInstance().getApplicationContext().getString(R.string.Montenegro);
                break;

            case "MH":
                name = App.getInstance().getApplicationContext().getString(R.string.Marshall_Islands);
                break;

            case "ML":
                name = App.getInstance().getApplicationContext().getString(R.string.Mali);
                break;

            case "MO":
                name = App.getInstance().getApplicationContext().getString(R.string.Macao);
                break;

            case "MP":
                name = App.getInstance().getApplicationContext().getString(R.string.Saipan);
                break;

            case "MQ":
                name = App.getInstance().getApplicationContext().getString(R.string.Martiniqu_Island);
                break;

            case "MR":
                name = App.getInstance().getApplicationContext().getString(R.string.Mauritania);
                break;

            case "MS":
                name = App.getInstance().getApplicationContext().getString(R.string.Montserrat_Island);
                break;

            case "MU":
                name = App.getInstance().getApplicationContext().getString(R.string.Mauritius);
                break;

            case "MY":
                name = App.getInstance().getApplicationContext().getString(R.string.Malaysia);
                break;

            case "NC":
                name = App.getInstance().getApplicationContext().getString(R.string.New_Caledonia);
                break;

            case "NF":
                name = App.getInstance().getApplicationContext().getString(R.string.Norfolk_Island);
                break;

            case "NO":
                name = App.getInstance().getApplicationContext().getString(R.string.Norway);
                break;

            case "NP":
                name = App.getInstance().getApplicationContext().getString(R.string.Nepal);
                break;

            case "NU":
                name = App.getInstance().getApplicationContext().getString(R.string.Niue_Island);
                break;

            case "NZ":
                name = App.getInstance().getApplicationContext().getString(R.string.new_Zealand);
                break;

            case "PF":
                name = App.getInstance().getApplicationContext().getString(R.string.Tahiti);
                break;

            case "PG":
                name = App.getInstance().getApplicationContext().getString(R.string.Papua_New_Guinea);
                break;

            case "PM":
                name = App.getInstance().getApplicationContext().getString(R.string.St_Pierre_and_the_Miquelon_Islands);
                break;

            case "PN":
                name = App.getInstance().getApplicationContext().getString(R.string.Pitcairn_Islands);
                break;

            case "PR":
                // Each branch reads exactly one resource and does nothing else, so changing one
                // entry's text means editing the string resource, not this code. Changing which
                // resource an entry uses means editing only that branch's R.string reference.
                name = App.getInstance().getApplicationContext().getString(R.string.Puerto_Rico);
                break;

            case "PW":
                name = App.getInstance().getApplicationContext().getString(R.string.Palau);
                break;

            case "PY":
                name = App.getInstance().getApplicationContext().getString(R.string.Paraguay);
                break;

            case "RE":
                name = App.getInstance().getApplicationContext().getString(R.string.Reunion_Island);
                break;

            case "RS":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Republic_of_Serbia);
                break;

            case "RU":
                name = App.getInstance().getApplicationContext().getString(R.string.Russia);
                break;

            case "RW":
                name = App.getInstance().getApplicationContext().getString(R.string.Rwanda);
                break;

            case "SA":
                name = App.getInstance().getApplicationContext().getString(R.string.Saudi_Arabia);
                break;

            case "SB":
                name = App.getInstance().getApplicationContext().getString(R.string.Solomon_Islands);
                break;

            case "SC":
                name = App.getInstance().getApplicationContext().getString(R.string.Seychelles);
                break;

            case "SH":
                name = App.getInstance().getApplicationContext().getString(R.string.St_Helena_Island);
                break;

            case "SJ":
                name = App.getInstance().getApplicationContext().getString(R.string.Svalbard_and_Jan_Ma_Yan_Island);
                break;

            case "SK":
                name = App.getInstance().getApplicationContext().getString(R.string.Slovak_Republic);
                break;

            case "SL":
                name = App.getInstance().getApplicationContext().getString(R.string.Sierra_Leone);
                break;

            case "SM":
                name = App.getInstance().getApplicationContext().getString(R.string.San_Marino);
                break;

            case "SR":
                name = App.getInstance().getApplicationContext().getString(R.string.Suriname);
                break;

            case "SV":
                name = App.getInstance().getApplicationContext().getString(R.string.El_Salvador);
                break;

            case "SZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Swaziland);
                break;

            case "TA":
                name = App.getInstance().getApplicationContext().getString(R.string.Tristan);
                break;

            case "TC":
                name = App.getInstance().getApplicationContext().getString(R.string.Turks_and_Caicos_Islands);
                break;

            case "TF":
                name = App.getInstance().getApplicationContext().getString(R.string.French_southern_territory);
                break;

            case "TK":
                name = App.getInstance().getApplicationContext().getString(R.string.Tokelau);
                break;

            case "TN":
                name = App.getInstance().getApplicationContext().getString(R.string.Tunisia);
                break;

            case "TO":
                name = App.getInstance().getApplicationContext().getString(R.string.Tonga);
                break;

            case "TT":
                name = App.getInstance().getApplicationContext().getString(R.string.Trinidad_and_Tobago);
                break;

            case "TV":
                name = App.getInstance().getApplicationContext().getString(R.string.Tuvalu);
                break;

            case "TZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Tanzania);
                break;

            case "UM":
                name = App.getInstance().getApplicationContext().getString(R.string.Outside_the_United_States);
                break;

            // Worked example: res("US") passes the empty check, matches this label, reads the
            // United_States string and breaks to the return. res("USA") and res("us") match no
            // label and return the "other" text.
            case "US":
                name = App.getInstance().getApplicationContext().getString(R.string.United_States);
                break;

            case "UY":
                name = App.getInstance().getApplicationContext().getString(R.string.Uruguay);
                break;

            case "VA":
                name = App.getInstance().getApplicationContext().getString(R.string.Vatican);
                break;

            case "VC":
                name = App.getInstance().getApplicationContext().getString(R.string.Saint_Vincent_and_the_streets_of_Grenadines);
                break;

            case "VG":
                name = App.getInstance().getApplicationContext().getString(R.string.The_British_Virgin_Islands);
                break;

            case "VI":
                name = App.getInstance().getApplicationContext().getString(R.string.American_Virgin_Islands);
                break;

            case "VU":
                name = App.getInstance().getApplicationContext().getString(R.string.Vanuatu);
                break;

            case "WF":
                name = App.getInstance().getApplicationContext().getString(R.string.Wallis_and_Futuna_Islands);
                break;

            case "WS":
                name = App.getInstance().getApplicationContext().getString(R.string.West_Samoa);
                break;

            // Codes starting with "X" get no special handling and are matched only when they are
            // listed exactly. "XB", "XC", "XD" and the others listed here each return their own
            // resource. An unlisted code in the same range, such as "XA" or "XZ", falls to
            // default.
            case "XB":
                name = App.getInstance().getApplicationContext().getString(R.string.Bernell_Island);
                break;

            case "XC":
                name = App.getInstance().getApplicationContext().getString(R.string.Curacao);
                break;

            case "XD":
                name = App.getInstance().getApplicationContext().getString(R.string.Ascension);
                break;

            case "XE":
                name = App.getInstance().getApplicationContext().getString(R.string.St_Eusta_Tesi_Island);
                break;

            case "XG":
                name = App.getInstance().getApplicationContext().getString(R.string.North_African_Spanish_soil);
                break;

            case "XH":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Azores);
                break;

            case "XI":
                name = App.getInstance().getApplicationContext().getString(R.string.Madeira_Island);
                break;

            case "XJ":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Balearic_Islands);
                break;

            case "XM":
                name = App.getInstance().getApplicationContext().getString(R.string.Saint_martin_island);
                break;

            case "XN":
                name = App.getInstance().getApplicationContext().getString(R.string.Nevis_Island);
                break;

            case "XS":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Republic_of_Somalia);
                break;

            case "XY":
                name = App.getInstance().getApplicationContext().getString(R.string.St_Bartlemy_Island);
                break;

            // "XK" comes after "XY", again outside alphabetical order. Java rejects two identical
            // case labels at compile time, so adding a second "XK" elsewhere would stop the build
            // rather than silently shadow this branch.
            case "XK":
                name = App.getInstance().getApplicationContext().getString(R.string.Caroline_Islands);
                break;

            case "YE":
                name = App.getInstance().getApplicationContext().getString(R.string.StYemen_United_Arab_Republic);
                break;

            case "YT":
                name = App.getInstance().getApplicationContext().getString(R.string.Mayotte);
                break;

            case "ZA":
                name = App.getInstance().getApplicationContext().getString(R.string.South_Africa);
                break;

            case "ZM":
                name = App.getInstance().getApplicationContext().getString(R.string.Zambia);
                break;

            case "ZW":
                name = App.getInstance().getApplicationContext().getString(R.string.Zimbabwe);
                break;

            // After "ZR" the labels no longer continue from the first run: "MK" follows, and from
            // "AR" the list starts again near the beginning of the alphabet. A code's branch may
            // be in either run.
            case "ZR":
                name = App.getInstance().getApplicationContext().getString(R.string.Zaire);
                break;
            case "MK":
                name = App.getInstance().getApplicationContext().getString(R.string.Macedonia);
                break;

            // From here a second, roughly alphabetical run covers codes that the first run does
            // not contain. Because duplicate labels do not compile, each code still has exactly
            // one branch. Before adding an entry, check both runs; a code missing from both, such
            // as "CW" or "SS", currently returns "other".
            case "AR":
                name = App.getInstance().getApplicationContext().getString(R.string.Argentina);
                break;
            case "AU":
                name = App.getInstance().getApplicationContext().getString(R.string.Australia);
                break;

            case "AI":
                name = App.getInstance().getApplicationContext().getString(R.string.Anguilla_Island);
                break;

            case "AL":
                name = App.getInstance().getApplicationContext().getString(R.string.Albania);
                break;

            case "AM":
                name = App.getInstance().getApplicationContext().getString(R.string.Armenia);
                break;

            case "AN":
                name = App.getInstance().getApplicationContext().getString(R.string.Netherlands_Antilles);
                break;

            case "AO":
                name = App.getInstance().getApplicationContext().getString(R.string.Angola);
                break;

            case "AG":
                name = App.getInstance().getApplicationContext().getString(R.string.Antigua_and_Barbuda);
                break;

            case "AT":
                name = App.getInstance().getApplicationContext().getString(R.string.Austria);
                break;

            case "AW":
                name = App.getInstance().getApplicationContext().getString(R.string.Aruba_Island);
                break;

            case "BA":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Republic_of_Bosnia_and_Herzegovina);
                break;

            case "BB":
                name = App.getInstance().getApplicationContext().getString(R.string.Barbados);
                break;

            case "BE":
                name = App.getInstance().getApplicationContext().getString(R.string.Belgium);
                break;

            case "BF":
                name = App.getInstance().getApplicationContext().getString(R.string.Burkina_Faso);
                break;

            case "BG":
                name = App.getInstance().getApplicationContext().getString(R.string.Bulgaria);
                break;

            case "BH":
                name = App.getInstance().getApplicationContext().getString(R.string.Bahrain);
                break;

            case "BJ":
                name = App.getInstance().getApplicationContext().getString(R.string.Benin);
                break;

            case "BR":
                name = App.getInstance().getApplicationContext().getString(R.string.Brazil);
                break;

            case "BV":
                name = App.getInstance().getApplicationContext().getString(R.string.Bouvet_Island);
                break;

            case "BW":
                name = App.getInstance().getApplicationContext().getString(R.string.Botswana);
                break;

            case "BY":
                name = App.getInstance().getApplicationContext().getString(R.string.Belarus);
                break;

            case "CA":
                name = App.getInstance().getApplicationContext().getString(R.string.Canada);
                break;

            case "CD":
                name = App.getInstance().getApplicationContext().getString(R.string.Democratic_Republic_of_the_Congo);
                break;

            case "CG":
                name = App.getInstance().getApplicationContext().getString(R.string.Congo);
                break;

            case "CH":
                name = App.getInstance().getApplicationContext().getString(R.string.Switzerland);
                break;

            case "CK":
                name = App.getInstance().getApplicationContext().getString(R.string.Island);
                break;

            case "CL":
                name = App.getInstance().getApplicationContext().getString(R.string.Chile);
                break;

            case "CM":
                name = App.getInstance().getApplicationContext().getString(R.string.Cameroon);
                break;

            // Worked example: res("CN") passes the guard, matches this label and returns the China
            // string in the active locale. The same call made under a different locale returns
            // that locale's translation, because nothing is cached between calls.
            case "CN":
                name = App.getInstance().getApplicationContext().getString(R.string.China);
                break;

            case "CR":
                name = App.getInstance().getApplicationContext().getString(R.string.Costa_Rica);
                break;

            case "CY":
                name = App.getInstance().getApplicationContext().getString(R.string.Cyprus);
                break;

            case "DE":
                name = App.getInstance().getApplicationContext().getString(R.string.Germany);
                break;

            case "DK":
                name = App.getInstance().getApplicationContext().getString(R.string.Denmark);
                break;

            case "DZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Algeria);
                break;

            case "EC":
                name = App.getInstance().getApplicationContext().getString(R.string.Ecuador);
                break;

            case "EE":
                name = App.getInstance().getApplicationContext().getString(R.string.Estonia);
                break;

            case "EG":
                name = App.getInstance().getApplicationContext().getString(R.string.Egypt);
                break;

            case "ET":
                name = App.getInstance().getApplicationContext().getString(R.string.Ethiopia);
                break;

            case "FI":
                name = App.getInstance().getApplicationContext().getString(R.string.Finland);
                break;

            case "FJ":
                name = App.getInstance().getApplicationContext().getString(R.string.Fiji);
                break;

            case "FR":
                name = App.getInstance().getApplicationContext().getString(R.string.France);
                break;

            case "GA":
                name = App.getInstance().getApplicationContext().getString(R.string.Gabon);
                break;

            // res("GB") returns the United_Kingdom text. res("UK") has no label and therefore
            // returns "other", so input must use the two-letter form that appears in the labels,
            // not a common abbreviation.
            case "GB":
                name = App.getInstance().getApplicationContext().getString(R.string.United_Kingdom);
                break;

            case "GD":
                name = App.getInstance().getApplicationContext().getString(R.string.Grenada);
                break;

            case "GE":
                name = App.getInstance().getApplicationContext().getString(R.string.Georgia);
                break;

            case "GH":
                name = App.getInstance().getApplicationContext().getString(R.string.Ghana);
                break;

            case "GL":
                name = App.getInstance().getApplicationContext().getString(R.string.Greenland);
                break;

            case "GM":
                name = App.getInstance().getApplicationContext().getString(R.string.Gambia);
                break;

            case "GR":
                name = App.getInstance().getApplicationContext().getString(R.string.Greece);
                break;

            case "GT":
                name = App.getInstance().getApplicationContext().getString(R.string.Guatemala);
                break;

            case "GW":
                name = App.getInstance().getApplicationContext().getString(R.string.Guinea_Bissau);
                break;

            case "GY":
                name = App.getInstance().getApplicationContext().getString(R.string.Guyana);
                break;

            case "HK":
                name = App.getInstance().getApplicationContext().getString(R.string.Hong_Kong);
                break;

            case "HN":
                name = App.getInstance().getApplicationContext().getString(R.string.Honduras);
                break;

            case "HR":
                name = App.getInstance().getApplicationContext().getString(R.string.Croatia);
                break;

            case "HT":
                name = App.getInstance().getApplicationContext().getString(R.string.Haiti);
                break;

            case "HU":
                name = App.getInstance().getApplicationContext().getString(R.string.Hungary);
                break;

            case "ID":
                name = App.getInstance().getApplicationContext().getString(R.string.Indonesia);
                break;

            case "IE":
                name = App.getInstance().getApplicationContext().getString(R.string.Ireland);
                break;

            case "IL":
                name = App.getInstance().getApplicationContext().getString(R.string.Israel);
                break;

            case "IN":
                name = App.getInstance().getApplicationContext().getString(R.string.India);
                break;

            case "IQ":
                name = App.getInstance().getApplicationContext().getString(R.string.Iraq);
                break;

            case "IR":
                name = App.getInstance().getApplicationContext().getString(R.string.Iran);
                break;

            case "IS":
                name = App.getInstance().getApplicationContext().getString(R.string.Iceland);
                break;

            case "IT":
                name = App.getInstance().getApplicationContext().getString(R.string.Italy);
                break;

            case "JO":
                name = App.getInstance().getApplicationContext().getString(R.string.Jordan);
                break;

            case "JP":
                name = App.getInstance().getApplicationContext().getString(R.string.Japan);
                break;

            case "KE":
                name = App.getInstance().getApplicationContext().getString(R.string.Kenya);
                break;

            case "KH":
                name = App.getInstance().getApplicationContext().getString(R.string.Cambodia);
                break;

            case "KI":
                name = App.getInstance().getApplicationContext().getString(R.string.Republic_of_Kiribati);
                break;

            case "KM":
                name = App.getInstance().getApplicationContext().getString(R.string.Comoros);
                break;

            case "KN":
                name = App.getInstance().getApplicationContext().getString(R.string.St_Kitts);
                break;

            case "KP":
                name = App.getInstance().getApplicationContext().getString(R.string.North_Korea);
                break;

            case "KR":
                name = App.getInstance().getApplicationContext().getString(R.string.Korea_);
                break;

            case "KW":
                name = App.getInstance().getApplicationContext().getString(R.string.Kuwait);
                break;

            case "KZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Kazakhstan);
                break;

            case "LA":
                name = App.getInstance().getApplicationContext().getString(R.string.Laos);
                break;

            case "LB":
                name = App.getInstance().getApplicationContext().getString(R.string.Lebanon);
                break;

            case "LI":
                name = App.getInstance().getApplicationContext().getString(R.string.Liechtenstein);
                break;

            case "LK":
                name = App.getInstance().getApplicationContext().getString(R.string.Sri_Lanka);
                break;

            case "LT":
                name = App.getInstance().getApplicationContext().getString(R.string.Lithuania);
                break;

            case "LU":
                name = App.getInstance().getApplicationContext().getString(R.string.Luxembourg);
                break;

            case "LV":
                name = App.getInstance().getApplicationContext().getString(R.string.Latvia);
                break;

            case "LY":
                name = App.getInstance().getApplicationContext().getString(R.string.Libya);
                break;

            case "MA":
                name = App.getInstance().getApplicationContext().getString(R.string.Morocco);
                break;

            case "MD":
                name = App.getInstance().getApplicationContext().getString(R.string.Moldova);
                break;

            case "MG":
                name = App.getInstance().getApplicationContext().getString(R.string.Madagascar);
                break;

            case "MM":
                name = App.getInstance().getApplicationContext().getString(R.string.Myanmar);
                break;

            case "MN":
                name = App.getInstance().getApplicationContext().getString(R.string.Mongolia);
                break;

            case "MT":
                name = App.getInstance().getApplicationContext().getString(R.string.Malta);
                break;

            case "MV":
                name = App.getInstance().getApplicationContext().getString(R.string.Maldives);
                break;

            case "MW":
                name = App.getInstance().getApplicationContext().getString(R.string.Malawi);
                break;

            case "MX":
                name = App.getInstance().getApplicationContext().getString(R.string.Mexico);
                break;

            case "MZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Mozambique);
                break;

            case "NA":
                name = App.getInstance().getApplicationContext().getString(R.string.Namibia);
                break;

            case "NE":
                name = App.getInstance().getApplicationContext().getString(R.string.Niger);
                break;

            case "NG":
                name = App.getInstance().getApplicationContext().getString(R.string.Nigeria);
                break;

            case "NI":
                name = App.getInstance().getApplicationContext().getString(R.string.Nicaragua);
                break;

            case "NL":
                name = App.getInstance().getApplicationContext().getString(R.string.Netherlands);
                break;

            case "NR":
                name = App.getInstance().getApplicationContext().getString(R.string.The_Republic_of_Nauru);
                break;

            case "OM":
                name = App.getInstance().getApplicationContext().getString(R.string.Oman);
                break;

            case "PA":
                name = App.getInstance().getApplicationContext().getString(R.string.Panama);
                break;

            case "PE":
                name = App.getInstance().getApplicationContext().getString(R.string.Peru);
                break;

            case "PH":
                name = App.getInstance().getApplicationContext().getString(R.string.Philippines);
                break;

            case "PK":
                name = App.getInstance().getApplicationContext().getString(R.string.Pakistan);
                break;

            case "PL":
                name = App.getInstance().getApplicationContext().getString(R.string.Poland);
                break;

            // res("PT") reads only the Portugal resource. "XH" and "XI" have their own labels and
            // return their own resource text, so changing the Portugal string does not affect
            // those two codes.
            case "PT":
                name = App.getInstance().getApplicationContext().getString(R.string.Portugal);
                break;

            case "QA":
                name = App.getInstance().getApplicationContext().getString(R.string.Qatar);
                break;

            case "RO":
                name = App.getInstance().getApplicationContext().getString(R.string.Romania);
                break;

            case "SD":
                name = App.getInstance().getApplicationContext().getString(R.string.Sudan);
                break;

            case "SE":
                name = App.getInstance().getApplicationContext().getString(R.string.Sweden);
                break;

            case "SG":
                name = App.getInstance().getApplicationContext().getString(R.string.Singapore);
                break;

            case "SI":
                name = App.getInstance().getApplicationContext().getString(R.string.Slovenia);
                break;

            case "SN":
                name = App.getInstance().getApplicationContext().getString(R.string.Senegal);
                break;

            case "SO":
                name = App.getInstance().getApplicationContext().getString(R.string.Somalia);
                break;

            case "ST":
                name = App.getInstance().getApplicationContext().getString(R.string.Sao_Tome_and_Principe);
                break;

            case "SY":
                name = App.getInstance().getApplicationContext().getString(R.string.Syria);
                break;

            case "TD":
                name = App.getInstance().getApplicationContext().getString(R.string.Chad);
                break;

            case "TG":
                name = App.getInstance().getApplicationContext().getString(R.string.Togo);
                break;

            case "TH":
                name = App.getInstance().getApplicationContext().getString(R.string.Thailand);
                break;

            case "TJ":
                name = App.getInstance().getApplicationContext().getString(R.string.Tajikistan);
                break;

            case "TL":
                name = App.getInstance().getApplicationContext().getString(R.string.East_Timor);
                break;

            case "TM":
                name = App.getInstance().getApplicationContext().getString(R.string.Turkmenistan);
                break;

            case "TR":
                name = App.getInstance().getApplicationContext().getString(R.string.Turkey);
                break;

            case "TW":
                name = App.getInstance().getApplicationContext().getString(R.string.Taiwan);
                break;

            case "UA":
                name = App.getInstance().getApplicationContext().getString(R.string.Ukraine);
                break;

            case "UG":
                name = App.getInstance().getApplicationContext().getString(R.string.Uganda);
                break;

            case "UZ":
                name = App.getInstance().getApplicationContext().getString(R.string.Uzbekistan);
                break;

            case "VE":
                name = App.getInstance().getApplicationContext().getString(R.string.Venezuela);
                break;

            // This is the last explicit label before default. A new entry can go anywhere among
            // the cases, because placement does not change matching, provided its label is not
            // already used in either run.
            case "VN":
                name = App.getInstance().getApplicationContext().getString(R.string.Vietnam);
                break;
            // This branch catches every non-empty input with no label, such as "ZZ", "usa", "C N",
            // or a one-character code like "A". It gives the same "other" resource as the
            // empty-input guard, so every possible input ends with some resource text and never
            // with an exception from the switch.
            default:
                name = App.getInstance().getApplicationContext().getString(R.string.other);
                break;
        }
        // The guard has already returned for null and empty input, so this return handles every
        // string that reached the switch. The value always comes from a getString call on one of
        // the listed resources or on the "other" resource.
        return name;
    }
}
