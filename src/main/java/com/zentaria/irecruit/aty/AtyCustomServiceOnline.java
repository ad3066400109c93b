package com.zentaria.irecruit.aty;

import android.os.Bundle;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.frg.ChatFragment;

/**
 * Online customer-service window, opened from the service hub or the customer-service list with the service person's
 * chat name (extra "who"): the chat library's one-to-one chat with that person, on the chat's XMPP connection. The
 * window closes with the chat.
 */
public class AtyCustomServiceOnline extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_online);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("ChatJid", getIntent().getStringExtra("who"));
            ChatFragment chat = new ChatFragment();
            chat.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, chat).addToBackStack(null).commit();
        }
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) finish();
        });
    }
}
