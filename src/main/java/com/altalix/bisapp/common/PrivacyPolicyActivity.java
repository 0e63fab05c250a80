/*
 * Through its no-argument constructor, passes InfoPageActivity two string resources:
 * privacy_policy, then privacy_policy_text.
 */
package com.altalix.bisapp.common;

import com.altalix.bisapp.R;

public class PrivacyPolicyActivity extends InfoPageActivity {

    public PrivacyPolicyActivity() {
        super(R.string.privacy_policy, R.string.privacy_policy_text);
    }
}
