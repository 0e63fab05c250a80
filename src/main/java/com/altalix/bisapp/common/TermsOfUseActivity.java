/*
 * Through its no-argument constructor, passes InfoPageActivity two string resources: terms_of_use,
 * then terms_of_use_text.
 */
package com.altalix.bisapp.common;

import com.altalix.bisapp.R;

public class TermsOfUseActivity extends InfoPageActivity {

    public TermsOfUseActivity() {
        super(R.string.terms_of_use, R.string.terms_of_use_text);
    }
}
