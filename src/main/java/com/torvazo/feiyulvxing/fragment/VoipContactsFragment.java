/*
 * Lists the device's phone numbers, sorted by display name, and sends a screen-change event for
 * the number tapped. The rows live in mContacts, which the SimpleAdapter built in initView reads
 * directly. loadContacts therefore refills that same list in place and then notifies the adapter.
 * Loading happens on each resume and after the permission request is answered, but only while
 * READ_CONTACTS is granted. Without the permission the list stays empty and the bound empty view
 * shows.
 */
package com.torvazo.feiyulvxing.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.zy.lib.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The phone's contacts, one row a number; a row opens the contact's detail. Reading them needs
 * the contacts permission, asked for once when the screen is built.
 */
public class VoipContactsFragment extends BaseVoipFragment implements VoipController.VoipContactsUi, AdapterView.OnItemClickListener {

    /**
     * onRequestPermissionsResult matches this request code, so only this fragment's contacts
     * request leads to a load.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    /**
     * Map keys shared by each row map and the adapter's from-array: NAME fills text1 and NUMBER
     * fills text2.
     */
    private static final String NAME = "name";
    private static final String NUMBER = "number";

    @BindView(R.id.voip_contacts_list)
    ListView voipContactsList;
    @BindView(R.id.voip_contacts_empty)
    TextView voipContactsEmpty;

    @Inject
    RxBus rxBus;

    /**
     * The adapter's backing list. It is final and is only cleared and refilled, because the
     * SimpleAdapter holds this exact instance.
     */
    private final List<Map<String, String>> mContacts = new ArrayList<>();
    private SimpleAdapter mAdapter;

    public static VoipContactsFragment newInstance(String id) {
        VoipContactsFragment fragment = new VoipContactsFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "VoipContactsFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voip_contacts_layout, null);
        // Injection runs before binding, so rxBus is set before any row click can send an event.
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        mAdapter = new SimpleAdapter(getActivity(), mContacts, android.R.layout.simple_list_item_2,
                new String[]{NAME, NUMBER}, new int[]{android.R.id.text1, android.R.id.text2});
        voipContactsList.setAdapter(mAdapter);
        voipContactsList.setEmptyView(voipContactsEmpty);
        voipContactsList.setOnItemClickListener(this);
        // Asks only when the permission is not yet granted; the answer arrives in
        // onRequestPermissionsResult.
        if (!canReadContacts()) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.voip_contacts_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so contacts changed meanwhile show up. The load is skipped
        // while the permission is missing, since the query needs it.
        if (canReadContacts()) {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks the live permission rather than grantResults. A denial leaves the list as it was.
        if (requestCode == REQUEST_READ_CONTACTS && canReadContacts()) {
            loadContacts();
        }
    }

    private boolean canReadContacts() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    private void loadContacts() {
        // Clearing first keeps repeated resumes from duplicating rows.
        mContacts.clear();
        // The projection order fixes the column indexes read below: 0 is the display name and 1 is
        // the number. The last argument sorts by display name. A contact with two numbers gives
        // two rows.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // The resolver may return null. The list then stays empty, but the adapter is still
        // notified, so rows shown before disappear.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Map<String, String> contact = new HashMap<>();
                    contact.put(NAME, cursor.getString(0));
                    contact.put(NUMBER, cursor.getString(1));
                    mContacts.add(contact);
                }
            } finally {
                // Runs even if reading a row throws, so the cursor is always closed.
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> param = new HashMap<>();
        // The tapped row's phone number is what goes under CONTACT_ID.
        param.put(ContactDetailFragment.CONTACT_ID, mContacts.get(position).get(NUMBER));
        rxBus.send(new FragmentTransformEvent("contact_detail", ContactDetailFragment.class, param));
    }

    /**
     * This screen opens no dialog, so the three dialog callbacks do nothing or report false.
     */
    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        return false;
    }

    @Override
    public void dismissDialog() {
    }
}
