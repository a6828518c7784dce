/*
 * An Activity that shows, in a plain list, the labels of the packages the security database keeps
 * as ignored, with an empty view when there are none; createIntent builds the Intent that opens
 * it.
 */
package com.alterel.function.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.security.db.SecurityDatabase;
import com.alterel.security.R;
import com.alterel.util.CommonUtils;

/**
 * Lists the apps the user trusted or ignored (the ignore list of the security database).
 */
public class SecurityTrustAppActivity extends GATrackedBaseActivity {

    /**
     * The caller's origin goes into the "from" extra; onCreate does not read it.
     */
    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, SecurityTrustAppActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_app_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.quicly_lock);
        ListView list = (ListView) findViewById(android.R.id.list);
        // The empty view shows instead of the list when the adapter has no labels.
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                CommonUtils.getAppLabels(SecurityDatabase.getInstance().getIgnoredPackages())));
    }
}
