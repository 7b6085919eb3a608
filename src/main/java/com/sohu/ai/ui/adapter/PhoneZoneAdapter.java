/*
 * Shows phone zones as list rows, each labelled with the zone name, then "+" and its code. The
 * constructor keeps the model list and one LayoutInflater from the Context. onCreateViewHolder
 * inflates item_phone_zone into a CityViewHolder, and bind writes the label into tv_city.
 */
package com.sohu.ai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.R;
import com.sohu.ai.history.list.ListBuilder;
import com.sohu.ai.models.PhoneZoneModel;
import com.sohu.ai.mvp.ui.adapter.BaseRecyclerViewAdapter;
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder;

import java.util.List;

public class PhoneZoneAdapter extends BaseRecyclerViewAdapter<PhoneZoneModel> {

    private LayoutInflater inflater;

    public PhoneZoneAdapter(List<PhoneZoneModel> datas, Context context) {
        super(datas);
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false uses parent only for layout params; RecyclerView attaches the
        // row itself.
        View child = inflater.inflate(R.layout.item_phone_zone, parent, false);
        // Every viewType gets the same holder type.
        return new CityViewHolder(child);
    }
    public class CityViewHolder extends BaseRecyclerViewHolder{
        TextView tvCity;
        public CityViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }

        @Override
        protected void bind(Object... obj) {
            // The model must be the first argument; passing none throws
            // ArrayIndexOutOfBoundsException.
            PhoneZoneModel model = (PhoneZoneModel) obj[0];
            if(model == null){
                // A null model leaves the recycled view's previous text in place.
                return;
            }
            // Example: name "Chile" and code "56" give "Chile +56"; null fields print as "null".
            String city = model.getArea_name() + " +" + model.getArea_code();
            tvCity.setText(city);
        }
        @Override
        public List<RecyclerView> getChildRecyclerView() {
            return ListBuilder.buildPrimaryList(this);
        }

        @Override
        public List<String> getExtraExposeCacheKeyList() {
            return ListBuilder.buildSecondaryList(this);
        }
    }
}
