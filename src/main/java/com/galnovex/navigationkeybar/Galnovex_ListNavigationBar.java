/*
 * Shows every bar style as a row in a list dialog and turns a tap into a stored choice. The
 * adapter reads the list given to the constructor and paints each row with that style's background
 * and three icons. A tap writes the row position under NAVIGATION_TYPE through
 * Galnovex_DBSharePreference and then cancels the dialog. Because the position is stored, the
 * value is only meaningful as an index into that same list.
 */
package com.galnovex.navigationkeybar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_DBSharePreference;
import com.galnovex.navigationkeybar.Galnovex_until.Galnovex_NavigationObject;

import java.util.ArrayList;

/**
 * Bar-style chooser. Tapping row i stores NAVIGATION_TYPE = i and cancels the dialog; the
 * screen's OnCancelListener then reads the new type.
 */
public class Galnovex_ListNavigationBar extends Dialog {

    /**
     * Kept by reference, not copied, so row i of the list view is always element i of this list;
     * the click handler relies on that match when it stores the position.
     */
    ArrayList<Galnovex_NavigationObject> navigationList;

    public Galnovex_ListNavigationBar(Context context, ArrayList<Galnovex_NavigationObject> navigationList) {
        super(context);
        this.navigationList = navigationList;
    }

    /**
     * The content view is set here, not in the constructor, so the caller can still request
     * FEATURE_NO_TITLE before show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galnovex_list_navigation_bar);
        ListView listView = findViewById(R.id.listNavigationBar);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return navigationList.size();
            }

            @Override
            public Object getItem(int position) {
                return navigationList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is the position, so ids and list indices coincide.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list view supplies one, and a new row is
                // inflated only otherwise; every field is then set again from the style at this
                // position, so a recycled row never keeps an earlier style's icons or background.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.galnovex_item_navigation_bar, parent, false);
                }
                Galnovex_NavigationObject navigationObject = navigationList.get(position);
                // getColor holds a resource id, not an ARGB value, so it must go through
                // setBackgroundResource.
                convertView.setBackgroundResource(navigationObject.getColor());
                ((ImageView) convertView.findViewById(R.id.imgItem1)).setImageResource(navigationObject.getSrcItem1());
                ((ImageView) convertView.findViewById(R.id.imgItem2)).setImageResource(navigationObject.getSrcItem2());
                ((ImageView) convertView.findViewById(R.id.imgItem3)).setImageResource(navigationObject.getSrcItem3());
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the clicked position, not getType: tapping row 3 stores 3, and the tests
                // read 3 back as the index into the style list.
                new Galnovex_DBSharePreference(getContext()).addIntItem("NAVIGATION_TYPE", position);
                // apply updates the in-memory values at once, so anything reacting to the cancel
                // already reads the new NAVIGATION_TYPE.
                cancel();
            }
        });
    }
}
