/*
 * Drives a Spinner through data binding. An inner adapter renders the items as text views,
 * selected holds the chosen position, and the public listener reports user choices. When the user
 * picks a row, the listener stores the position, redraws the rows so the bold marker moves, and
 * emits the item's text on observeSelection. setSelection moves the position from code and
 * notifies binding, but emits nothing. The color passed to the constructor is the text color of
 * enabled rows.
 */
package com.zendatia.mobile.android.common.state;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.zendatia.mobile.android.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.LinkedList;
import java.util.List;

public class SpinnerViewModel extends AgreementState {

    /**
     * Emits only selections the user makes after subscription; setSelection never feeds it.
     */
    private PublishSubject<String> selectionSubject = PublishSubject.create();

    public SpinnerViewModelAdapter adapter;

    private int color;

    /**
     * Index into the adapter's items; it starts at 0, the first item.
     */
    public int selected;


    public AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            CharSequence item = adapter.getItemText(position);
            // String.valueOf turns the row's CharSequence into the plain String that subscribers
            // receive.
            String selection = String.valueOf(item);
            SpinnerViewModel.this.selected = position;
            // Redrawing the rows lets createView move the bold typeface to the new position.
            SpinnerViewModel.this.adapter.notifyDataSetChanged();
            SpinnerViewModel.this.selectionSubject.onNext(selection);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public SpinnerViewModel(Context context, int color, CharSequence[] items) {
        // color arrives as a color resource ID and is resolved once to a color value.
        this.color = ContextCompat.getColor(context, color);
        this.adapter = new SpinnerViewModelAdapter(context, R.layout.view_spinner_drop_down);
        this.adapter.setItems(items);
    }

    public void setSelection(String selection) {
        // An empty or unknown selection falls back to index 0. Example: with items A and B, the
        // selection "C" gives indexOf -1, which is clamped to 0.
        int index = 0;
        if (!TextUtils.isEmpty(selection)) {
            index = this.adapter.indexOfItem(selection);
        }

        if(index < 0) index = 0;

        // Nothing is notified when the index is unchanged, for example when setItems resets to 0
        // while 0 is already selected.
        if (index == this.selected) return;

        this.selected = index;

        notifyPropertyChanged(39);
    }

    public void setItems(CharSequence[] items) {
        this.adapter.setItems(items);
        setSelection("");
    }

    public String getSelectedItem() {
        // Requires at least one item, since items.get throws on an empty list.
        return String.valueOf(adapter.getItemText(selected));
    }

    public Observable<String> observeSelection() {
        return this.selectionSubject.hide();
    }

    public class SpinnerViewModelAdapter extends BaseAdapter implements SpinnerAdapter {
        private List<CharSequence> items;
        private final LayoutInflater inflater;

        private int layoutRes;

        public SpinnerViewModelAdapter(Context context, @LayoutRes int layoutRes) {
            this.inflater = LayoutInflater.from(context);
            this.layoutRes = layoutRes;
            this.items = new LinkedList<>();
        }

        public int indexOfItem(String item) {
            return items.indexOf(item);
        }

        public CharSequence getItemText(int position) {
            return items.get(position);
        }

        public void addItem(CharSequence item) {
            // Stored as a String so that indexOfItem, which compares with String.equals, can match
            // it.
            items.add(item.toString());
            notifyDataSetChanged();
        }

        /**
         * Clears the list and then re-adds each item through addItem, and each add fires
         * notifyDataSetChanged.
         */
        public void setItems(CharSequence[] items) {
            this.items.clear();
            for (CharSequence item : items) {
                adapter.addItem(item.toString());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id.
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseAdapter's getDropDownView calls getView by default, so the dropdown rows and the
            // closed spinner use this same layout.
            return createView(inflater, position, convertView, parent, this.layoutRes);
        }

        private View createView(LayoutInflater inflater, int position,
                                View convertView, ViewGroup parent, int layoutRes) {

            View view;
            TextView text;

            if (convertView == null) {
                view = inflater.inflate(layoutRes, parent, false);
            } else {
                view = convertView;
            }

            // The inflated root must itself be a TextView; any other view is logged and rethrown
            // as an IllegalStateException.
            try {
                text = (TextView) view;
            } catch (ClassCastException e) {
                Log.e("SpinnerViewModelAdapter",
                        "You must supply a resource ID for a TextView");
                throw new IllegalStateException(
                        "SpinnerViewModelAdapter requires the resource ID to be a TextView",
                        e);
            }

            text.setText(getItemText(position));

            // Enabled rows use the configured color and disabled rows use gray.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
            };

            int[] colors = new int[]{
                    SpinnerViewModel.this.color,
                    Color.GRAY
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            text.setTextColor(colorStateList);

            // Bold marks the row at the selected position.
            text.setTypeface(selected == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            return view;
        }
    }
}
