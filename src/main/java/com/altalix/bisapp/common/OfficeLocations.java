/*
 * Through its no-argument constructor, passes InfoPageActivity two string resources:
 * bis_labs_and_offices, then bis_labs_and_offices_text.
 */
package com.altalix.bisapp.common;

import com.altalix.bisapp.R;

public class OfficeLocations extends InfoPageActivity {

    public OfficeLocations() {
        super(R.string.bis_labs_and_offices, R.string.bis_labs_and_offices_text);
    }
}
