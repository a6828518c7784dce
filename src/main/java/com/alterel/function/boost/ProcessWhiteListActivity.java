/*
 * Shows the labels of the whitelisted packages in a plain list, and the layout's empty view when
 * there are none. The whitelist itself is a string set stored in the "process_whitelist"
 * preferences file under the key "packages".
 */
package com.alterel.function.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.security.R;
import com.alterel.util.ActivityUtil;
import com.alterel.util.CommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists the apps of the process whitelist, which the force-stop flow leaves alone.
 */
public class ProcessWhiteListActivity extends GATrackedBaseActivity {

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, ProcessWhiteListActivity.class);
        // The caller's entry point travels in the "from" extra.
        intent.putExtra("from", from);
        ActivityUtil.startActivity(context, intent);
    }

    /** The package names of the whitelist. */
    public static Set<String> getWhiteList(Context context) {
        // Returns a copy, so callers may change it without touching the set held by
        // SharedPreferences; the copy is empty when nothing is stored.
        return new HashSet<String>(context.getSharedPreferences("process_whitelist", Context.MODE_PRIVATE)
                .getStringSet("packages", new HashSet<String>()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_activity_app_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_boost_safe);
        ListView list = (ListView) findViewById(android.R.id.list);
        // Shown in place of the list while the adapter has no rows.
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                CommonUtils.getAppLabels(getWhiteList(this))));
    }
}
