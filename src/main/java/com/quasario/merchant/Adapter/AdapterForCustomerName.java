/*
 * Shows customer records in a dropdown and narrows them by name as the user types. getView draws
 * each row's name, email and mobile from items, while the filter matches names in tempItems and
 * publishResults rewrites items through the adapter's clear and add. Since items is also the list
 * handed to ArrayAdapter, clear, add and addData all change the same list that getView reads.
 * addData must also replace tempItems, or later searches would keep matching the old records.
 */
package com.quasario.merchant.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quasario.merchant.QuasarioMerchant;
import com.quasario.merchant.R;
import com.quasario.merchant.Retrofit.Modals.CustomerDetails;
import com.quasario.merchant.Util.TypefaceUtility;

import java.util.ArrayList;
import java.util.List;

public class AdapterForCustomerName extends ArrayAdapter<CustomerDetails> {
    /**
     * items is the displayed list, tempItems the source searched by the filter, and suggestions
     * holds the latest round's matches, a new list each round.
     */
    List<CustomerDetails> items, tempItems, suggestions;
    Context context;
    int resource, textViewResourceId;
    /**
     * Set to the name view of the row being bound in getView, and given the semibold font there.
     */
    TextView nameTxt;

    public AdapterForCustomerName(Context context, int resource, int textViewResourceId, List<CustomerDetails> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Filtering works on a copy of the list, renewed by addData
        tempItems = new ArrayList<CustomerDetails>(items);
        suggestions = new ArrayList<CustomerDetails>();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_item_for_customername, parent, false);
        }
        // position indexes items, which the filter and addData rewrite, so a row shows whatever is
        // in that slot now.
        CustomerDetails people = items.get(position);
        if (people != null) {
            nameTxt = (TextView)view.findViewById(R.id.customerName_txt);
            TextView emailTxt = (TextView)view.findViewById(R.id.email_txt);
            TextView mblNumTxt = (TextView)view.findViewById(R.id.mblNum_txt);
            nameTxt.setText(people.getConsumerName());
            emailTxt.setText(people.getConsumerEmail());
            mblNumTxt.setText(people.getConsumerMobile());
        }
        // The row-wide font is applied first, so the name's semibold font is the last one applied
        // to it.
        TypefaceUtility.SetTypefaceOfView(view,
                Typeface.createFromAsset(context.getAssets(), QuasarioMerchant.REGULAR_FONT));
        TypefaceUtility.SetTypefaceOfView(nameTxt,
                Typeface.createFromAsset(context.getAssets(), QuasarioMerchant.JOSEFINS_SEMIBOLD));
        return view;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((CustomerDetails) (resultValue)).getConsumerName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list, since the main thread may still be publishing the previous one.
                suggestions = new ArrayList<CustomerDetails>();
                for (CustomerDetails people : tempItems) {
                    // Matching ignores case and accepts the text anywhere in the name: typing "an"
                    // matches both "Anita" and "Ryan".
                    if (people.getConsumerName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, so publishResults then empties the
                // list.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<CustomerDetails> filterList = (ArrayList<CustomerDetails>) results.values;
            // No matches empties the list.
            if (results != null && results.count > 0) {
                clear();
                for (CustomerDetails people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            } else {
                clear();
            }
        }
    };

    @Override
    public Filter getFilter() {
        // The same filter object is returned on every call, so all its rounds share suggestions
        // and tempItems.
        return nameFilter;
    }


    /**
     * Replaces items in place, and tempItems with a new copy, so the filter searches the new data.
     */
    public void addData(List<CustomerDetails> data) {
        // Clearing items also clears what the adapter displays, because the adapter holds this
        // same list.
        items.clear();
        items.addAll(data);
        tempItems = new ArrayList<CustomerDetails>(data);
        notifyDataSetChanged();


    }
}
