package com.altalix.bisapp.common;

import com.altalix.bisapp.R;

public class CopyrightNoticeActivity extends InfoPageActivity {

    public CopyrightNoticeActivity() {
        super(R.string.copyright_notice, R.string.copyright_notice_text);
    }
}
