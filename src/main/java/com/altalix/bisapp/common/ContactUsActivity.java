/*
 * Info page showing the contact_us title and text through InfoPageActivity.
 */
package com.altalix.bisapp.common;

import com.altalix.bisapp.R;

public class ContactUsActivity extends InfoPageActivity {

    public ContactUsActivity() {
        super(R.string.contact_us, R.string.contact_us_text);
    }
}
